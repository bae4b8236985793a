/*
 * Reads a local video's duration from its metadata.
 */
package com.quanotro.autopartscity.utils2;

import android.media.MediaMetadataRetriever;

/**
 * 文件工具。
 */
public class FileUtils {

    /** The length of a local video in milliseconds, 0 when it can't be read. */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            // setDataSource throws IllegalArgumentException (a RuntimeException) for a bad path,
            // so unreadable files also give 0.
            return 0;
        } finally {
            try {
                // release runs on every path, and its own errors are swallowed so that they cannot
                // replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
