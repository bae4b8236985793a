/* Stand-in for Tencent IMSDK v1 (native core not available here): device brand checks. */
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {
    public static boolean isBrandXiaoMi() { return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER); }

    public static boolean isBrandVivo() { return "vivo".equalsIgnoreCase(Build.MANUFACTURER); }
}
