/*
 * Formats numbers as text: two decimal places for float or double, and a zero-padded minimum of
 * two digits for int.
 */
package com.quanotro.autopartscity.utils;

public class NumberUtils {
    public static String get2BitPointFromFloat(float f) {
        return String.format("%.2f", f);
    }

     public static String get2BitPointFromDouble(double f) {
        return String.format("%.2f", f);
    }

    public static String get2BitFromInt(int f) {
        return String.format("%02d",f);
    }
}
