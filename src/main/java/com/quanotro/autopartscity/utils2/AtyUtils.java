/*
 * Assorted activity and view helpers: hiding the keyboard, opening the dialler, screen metrics, a
 * Chinese-text check, Base64-to-Bitmap decoding, and saving a view or bitmap as a cache JPEG. The
 * two saveFile overloads chain. The view is drawn into an ARGB_8888 bitmap, which is then written
 * at quality 90 under a millisecond-stamped name in AutoPartsApplication's cache.
 */
package com.quanotro.autopartscity.utils2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AtyUtils {
    public static void closeSoftInput(Context context) {
        // Only an Activity has a focused view, so any other context does nothing.
        if (!(context instanceof Activity)) return;
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the dialler with the number. */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialler and the user places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context, such as the application, start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension. When it is missing, the height
        // is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isChinese(String text) {
        // Every character must lie between U+4E00 and U+9FA5. Because of the +, an empty string
        // gives false.
        return text.matches("[\\u4e00-\\u9fa5]+");
    }

    public static Bitmap base64ToImage(String base64) {
        // A data-URI prefix such as data:image/png;base64, is dropped by cutting after the first
        // comma. With no comma, indexOf returns -1 and the whole string is kept.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Draws the view into a bitmap and saves it. */
    public static File saveFile(View view) {
        // The view must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return saveFile(bitmap);
    }

    /** Saves the bitmap as a JPEG in the app's cache and returns the file. */
    public static File saveFile(Bitmap bitmap) {
        File file = new File(com.quanotro.autopartscity.application.AutoPartsApplication.instance.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write error is only logged, and the file is returned either way.
            e.printStackTrace();
        }
        return file;
    }
}
