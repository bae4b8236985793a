/*
 * Top-level helpers for toasts, phone and password format checks, dp-to-pixel conversion and
 * screen height.
 */
package com.quanotro.autopartscity.utils

import android.content.Context
import android.widget.Toast

fun showToast(context: Context?, msg: String) {
    // A null context shows nothing.
    if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Without this name, the extension would compile to the same Java signature as showToast(Context?,
 * String) above.
 */
@JvmName("toast")
fun Context.showToast(msg: String) = showToast(this, msg)

fun Context.showToast(msg: String, duration: Int) = Toast.makeText(this, msg, duration).show()

/** A mainland mobile number: 11 digits starting with 13–19. */
fun checkPhone(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

/**
 * Renamed for the same reason: it would otherwise clash on the JVM with checkPhone(String).
 */
@JvmName("isPhone")
fun String.checkPhone(): Boolean = checkPhone(this)

/** As R.string.pwd_tip says: 6 to 16 letters or digits. */
fun checkPwd(pwd: String): Boolean = Regex("^[A-Za-z0-9]{6,16}$").matches(pwd)

/**
 * Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density 2.75 is
 * 8.25, plus 0.5 gives 8.75, which truncates to 8 px.
 */
fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
