/*
 * A single shared image loader for PictureSelector that hands every image load to Glide.
 */
package com.quanotro.autopartscity.utils2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector 的图片加载引擎（Glide）。
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    /**
     * Synchronized lazy creation, so every caller gets the same instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) instance = new GlideEngine();
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }
}
