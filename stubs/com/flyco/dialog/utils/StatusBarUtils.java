// Stand-in for FlycoDialog's StatusBarUtils (com.flyco.dialog.utils): the status bar's height in pixels.
package com.flyco.dialog.utils;

import android.content.Context;

public class StatusBarUtils {
    public static int getHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
