/*
 * Reads the app's label, version name and version code from the package manager; a missing version
 * name becomes an empty string.
 */
package com.quanotro.autopartscity.utils

import android.content.Context

object AppUtils {
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
