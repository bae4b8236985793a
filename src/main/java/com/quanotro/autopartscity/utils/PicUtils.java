/*
 * Image helpers. A Bitmap becomes a Base64 string of a quality-100 JPEG, and a gallery
 * multi-select opens through PictureSelector, with Glide loading the thumbnails. The selection
 * flow builds no result Intent of its own. Instead the list passed in is refilled with the chosen
 * real paths and handed to the activity's onActivityResult, which deliverResult calls directly
 * through reflection. CropImageUtils uses the same call. Callers read the result in
 * onActivityResult as if an activity had been started, and a cancelled pick delivers nothing.
 */
package com.quanotro.autopartscity.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.quanotro.autopartscity.utils2.GlideEngine;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具：相册多选、Bitmap 转 base64。
 */
public class PicUtils {

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. NO_WRAP in the next line keeps the Base64 on
        // one line, without the breaks that DEFAULT inserts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Opens the album with the pictures in selected already chosen, up to max in all. The whole choice
     * replaces the content of selected and comes back to the activity's onActivityResult(requestCode,
     * RESULT_OK) as the string list extra "select_result".
     */
    public static void openAblumToSelectPic(final Activity activity, final ArrayList<String> selected, final int requestCode, int max) {
        List<LocalMedia> given = new ArrayList<>();
        // Each path chosen earlier is rebuilt as a LocalMedia, with its mime type read from the
        // path, so the gallery opens with those pictures already ticked.
        for (String path : selected) given.add(new LocalMedia(path, PictureMimeType.of(path)));
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .selectionData(given)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The caller's list is changed in place, so its owner holds the new choice
                        // even without reading the extra.
                        selected.clear();
                        for (LocalMedia media : result) selected.add(media.getRealPath());
                        // The Intent gets a new ArrayList built from selected, so later edits to
                        // selected do not change what was delivered.
                        deliverResult(activity, requestCode, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(selected)));
                    }

                    // Cancelling leaves selected as it was and never reaches onActivityResult.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** Hands a result to the activity's onActivityResult(requestCode, RESULT_OK, data). */
    public static void deliverResult(Activity activity, int requestCode, Intent data) {
        try {
            // getDeclaredMethod finds the protected onActivityResult declared on Activity, and
            // setAccessible lets this class call it. invoke then dispatches to the subclass
            // override like a normal virtual call.
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            // A failed lookup, or an exception thrown inside onActivityResult, reaches the caller
            // as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
