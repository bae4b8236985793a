// Stand-in for PictureSelector 2.x's PictureMimeType: which media a picker shows, and a file's MIME type.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** The MIME type of an image or video file by its extension, or null for any other file. */
    public static String of(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": case "webp": case "gif": case "bmp": return "image/" + ext;
            case "mp4": case "3gp": case "webm": return "video/" + ext;
            case "mkv": return "video/x-matroska";
            default: return null;
        }
    }
}
