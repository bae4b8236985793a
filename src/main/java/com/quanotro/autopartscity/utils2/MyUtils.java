/*
 * Stateless static helpers for UI code: logging under one tag, toasts that quietly skip a null
 * context, half-up decimal formatting, two-colour label text, input behaviour attached to EditText
 * fields, dp-to-pixel conversion and an installed-package check. setMoneyLimit and setTransfer
 * attach their behaviour to the given field, and it stays there as long as the field exists.
 */
package com.quanotro.autopartscity.utils2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ReplacementTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.quanotro.autopartscity.application.AutoPartsApplication;
import com.quanotro.autopartscity.dialog.DialogCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyUtils {
    public static void log(String msg) {
        Log.i("autopartscity", msg);
    }

    public static void showToast(Context context, String msg) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg, int gravity) {
        if (context == null) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToastLONG(Context context, String msg, int gravity) {
        if (context == null) return;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /** Two decimals, half up: 3 gives "3.00". */
    public static String get2Point(double value) {
        // Going through Double.toString uses the short decimal form, so 2.675 rounds to "2.68".
        // Building the BigDecimal straight from the double would carry its binary error and give
        // "2.67".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Two decimals of a number written as text; empty text counts as 0. */
    public static String get2Point(String value) {
        // Null also counts as empty. Text that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        return get2Point(TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value));
    }

    public static String get1Point(double value) {
        return new BigDecimal(Double.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /** label in grey, then value in the given colour. */
    public static CharSequence getDoubleColorText(String label, String value, String color) {
        String v = value == null ? "" : value;
        SpannableString text = new SpannableString(label + v);
        // label must be non-null because its length bounds the grey span. A colour string that
        // Color.parseColor cannot read throws IllegalArgumentException.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Money input: at most two decimals and, when max is given, no more than max; every change is
     * reported to callback.
     */
    public static void setMoneyLimit(final EditText editText, final String max, final DialogCallback callback) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int dot = text.indexOf('.');
                // This case covers more than two digits after the dot. For "12.345" the dot is at
                // 2 and the length is 6, so everything from index 5 is deleted, leaving "12.34".
                // Editing s runs this watcher again, and that second pass reports the trimmed
                // text, so returning here avoids reporting it twice.
                if (dot >= 0 && text.length() - dot > 3) {
                    s.delete(dot + 3, s.length());
                    return;
                }
                // A lone dot becomes "0.". The insert re-enters the watcher, which then reports
                // "0.".
                if (text.equals(".")) {
                    s.insert(0, "0");
                    return;
                }
                // Above max, the whole text is replaced by max: with max "100", typing "150"
                // leaves "100", and the re-entered watcher reports that. A max that is not a
                // number makes parseDouble throw.
                if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(text) && Double.parseDouble(text) > Double.parseDouble(max)) {
                    s.replace(0, s.length(), max);
                    return;
                }
                // Only text that passed every check reaches the callback, with 0 as the first
                // argument.
                if (callback != null) callback.onCallBack(0, text);
            }
        });
    }

    /** Shows what is typed in capitals (VIN fields). */
    public static void setTransfer(EditText editText) {
        // Only the display changes: getText still returns the lower-case letters as they were
        // typed.
        editText.setTransformationMethod(new ReplacementTransformationMethod() {
            @Override
            protected char[] getOriginal() {
                return "abcdefghijklmnopqrstuvwxyz".toCharArray();
            }

            @Override
            protected char[] getReplacement() {
                return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
            }
        });
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the app with this package name is installed. */
    public static boolean checkPackInfo(String packageName) {
        try {
            // Uses the application instance, so no Context argument is needed. Flags 0 asks only
            // for basic package info.
            AutoPartsApplication.instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
