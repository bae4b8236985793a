package com.quanotro.autopartscity.utils;

import android.os.Environment;

/**
 * 文件路径。
 */
public class FileUtils {

    /** The root of the shared (external) storage, where the app keeps its own folder. */
    public static String getFileRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
