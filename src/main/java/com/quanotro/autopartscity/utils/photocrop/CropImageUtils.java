/*
 * Centre-crops a picture file to a given aspect ratio and writes the result as a JPEG in the cache
 * folder. The path comes back through the same direct onActivityResult call that
 * PicUtils.deliverResult makes. The activity then passes its own onActivityResult arguments to
 * onActivityResult here, which picks out REQUEST_CODE_CROP_PICTURE and hands the path to the
 * listener's cropPictureFinish. A read or save failure shows a toast and delivers nothing.
 */
package com.quanotro.autopartscity.utils.photocrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.quanotro.autopartscity.utils.PicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：cropPicture 按宽高比居中裁剪，结果经 onActivityResult 交给 OnResultListener.cropPictureFinish。
 */
public class CropImageUtils {
    /**
     * The request code the crop result is delivered under. It must differ from the activity's
     * other request codes.
     */
    public static final int REQUEST_CODE_CROP_PICTURE = 10003;
    private static final String EXTRA_PATH = "crop_path";
    private static CropImageUtils instance;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized CropImageUtils getInstance() {
        if (instance == null) instance = new CropImageUtils();
        return instance;
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // Other request codes, cancelled results and null data are ignored, so the activity can
        // forward every result here.
        if (requestCode == REQUEST_CODE_CROP_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            listener.cropPictureFinish(data.getStringExtra(EXTRA_PATH));
        }
    }

    /**
     * Cuts the largest centred part with the aspect ratio width:height out of the picture at path, saves
     * it as a JPEG in the cache folder and returns it to the activity's onActivityResult.
     */
    public void cropPicture(Activity activity, String path, int width, int height) {
        // A null path skips decoding, and decodeFile returns null for a missing or unreadable
        // file.
        Bitmap src = path == null ? null : BitmapFactory.decodeFile(path);
        if (src == null) {
            Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        int w = src.getWidth(), h = src.getHeight();
        // Compares the two ratios by cross-multiplying. For example, a 4000x3000 picture at 16:9
        // gives 4000*9 = 36000, which is not above 3000*16 = 48000. So h becomes 4000*9/16 = 2250
        // and w stays 4000.
        if (w * height > h * width) w = h * width / height;
        else h = w * height / width;
        // The offsets centre the cut: half of the dropped width and half of the dropped height go
        // on each side.
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        // The millisecond timestamp gives each crop its own file name.
        File out = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        PicUtils.deliverResult(activity, REQUEST_CODE_CROP_PICTURE, new Intent().putExtra(EXTRA_PATH, out.getAbsolutePath()));
    }
}
