package com.quanotro.autopartscity.utils2;

import java.io.File;

/**
 * 文件（夹）大小。
 */
public class FileSizeUtils {
    /** The size of a file, or of all files in a folder, in B, KB, MB or GB (sizeType 1 to 4), to two decimals. */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double size = sizeOf(new File(path));
        for (int i = 1; i < sizeType; i++) size /= 1024;
        return Math.round(size * 100) / 100.0;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }
}
