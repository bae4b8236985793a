/*
 * Shows and hides the on-screen keyboard through InputMethodManager, either for a given view or
 * for the activity's focused view.
 */
package com.quanotro.autopartscity.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftInputUtils {
    /** Hides the keyboard from whatever view of [activity] has the focus. */
    fun hideSoftInput(activity: Activity?) {
        // A null activity or no focused view leaves nothing to hide, so the call returns quietly.
        val view = activity?.currentFocus ?: return
        hideSoftInput(activity, view)
    }

    fun hideSoftInput(activity: Activity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSoftInput(activity: Activity, view: View) {
        // The view takes focus first, because the keyboard attaches to the focused view.
        // SHOW_IMPLICIT marks the request as not coming directly from the user.
        view.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
