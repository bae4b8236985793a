package com.quanotro.autopartscity.utils

import android.content.Context
import java.io.File

/**
 * The cache shown on the settings screen: the app's internal and external cache folders.
 */
object DataCacheManager {
    /** For example 1572864 bytes gives "1.50M". */
    fun getTotalCacheSize(context: Context): String {
        val bytes = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
        return String.format("%.2fM", bytes / 1024.0 / 1024.0)
    }

    /** Empties both cache folders and every folder named in [dirs]; the folders themselves stay. */
    fun cleanApplicationData(context: Context, vararg dirs: String) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
        for (dir in dirs) deleteContents(File(dir))
    }

    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            it.delete()
        }
    }
}
