package com.quanotro.autopartscity.utils;

public class NumberUtils {
    public static String get2BitPointFromFloat(float f) {
        // The output uses the default locale, so 3.14159 gives "3.14" or, in some locales, "3,14".
        String numberN = String.format("%.2f", f);
        return numberN;
    }

     public static String get2BitPointFromDouble(double f) {
        String numberN = String.format("%.2f", f);
        return numberN;
    }

    public static String get2BitFromInt(int f) {
        // 7 gives "07", and values of two digits or more are left unchanged.
        String numberN = String.format("%02d",f);
        return numberN;
    }
}
