/*
 * Reads and writes strings in one private SharedPreferences file named sp_data. putData saves with
 * apply, which writes to disk later, but a getString right after already sees the new value in
 * memory.
 */
package com.quanotro.autopartscity.utils2;

import android.content.Context;

/**
 * Small string settings of the app (groupId, shopId, employeeId, REPAICODE, ...).
 */
public class SpUtils {
    private static final String NAME = "sp_data";

    public static void putData(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
