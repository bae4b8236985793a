/*
 * Every loader first passes canLoad, then builds a Glide request on the given context. The
 * variants differ only in their options: plain, a placeholder and error image, a circle crop, or a
 * centre crop with rounded corners.
 */
package com.quanotro.autopartscity.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading for the whole app. A load for a missing view or a finished screen is skipped.
 */
public class GlideUtils {

    /** src is a URL, a file path or a File. */
    public static void loadImageView(Context context, Object src, ImageView imageView) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(src).into(imageView);
    }

    public static void loadImageViewOnDefaultImg(Context context, String url, ImageView imageView, int defaultImg) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(defaultImg).error(defaultImg)).into(imageView);
    }

    public static void loadImageViewCircleImg(Context context, String url, ImageView imageView, int defaultImg) {
        if (!canLoad(context, imageView)) return;
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(defaultImg).error(defaultImg)).into(imageView);
    }

    /** radius is in dp. */
    public static void loadImageViewRoundImg(Context context, String url, ImageView imageView, int radius, int defaultImg) {
        if (!canLoad(context, imageView)) return;
        // Converts dp to px with the screen density: 8 dp at density 3.0 gives 24 px.
        int px = Math.round(radius * context.getResources().getDisplayMetrics().density);
        // The centre crop runs before the corner rounding, so the corners are cut from the cropped
        // image; the radius is held to at least 1 px, so 0 dp still gives 1.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(px, 1))).placeholder(defaultImg).error(defaultImg))
                .into(imageView);
    }

    static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) return false;
        // A context that is not an activity is always accepted; an activity passes only until it
        // is destroyed.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
