package com.quanotro.autopartscity.utils

import android.os.Environment

object FileUtils {
    /** The root of the shared storage; the app keeps its files under "autoParts" there. */
    fun getFileRootPath(): String = Environment.getExternalStorageDirectory().absolutePath
}
