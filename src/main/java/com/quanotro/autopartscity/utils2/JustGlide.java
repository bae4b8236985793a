/*
 * Hands each source to Glide.with(context) only after canLoad approves the context and view, so
 * the request follows that context's lifecycle. A null context or view, or an already destroyed
 * Activity, makes the call do nothing.
 */
package com.quanotro.autopartscity.utils2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Plain Glide loads for the workshop screens: a URL (optionally with a placeholder), a resource or
 * a bitmap. A load for a finished screen is skipped.
 */
public class JustGlide {

    public static void justGlide(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(url).into(imageView);
    }

    public static void justGlide(Context context, String url, ImageView imageView, int placeholder) {
        if (!canLoad(context, imageView)) return;
        // The same drawable is shown while the image loads and stays in place if the load fails.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void justGlide(Context context, int resId, ImageView imageView) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(resId).into(imageView);
    }

    public static void justGlide(Context context, Bitmap bitmap, ImageView imageView) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(bitmap).into(imageView);
    }

    /**
     * Only an Activity can be destroyed; any other Context, such as the application, passes
     * whenever both arguments are non-null.
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) return false;
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
