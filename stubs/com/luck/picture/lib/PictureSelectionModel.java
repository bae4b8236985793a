// Stand-in for PictureSelector 2.x's PictureSelectionModel: the options chain and forResult. Picking takes
// real files from the device's storage: the newest images (and videos, when asked) under the public
// Pictures, DCIM and Movies folders, up to the maximum asked; a gallery of all media returns the newest
// file's kind only (images and videos are not mixed). The camera can't be had: "taking" a photo returns the
// newest image. With crop on, each image is cut to the aspect ratio asked (centred) into the cache folder,
// which is its cut path. Files given with selectionData come first and are not picked again. Options that change only the picker's own screens are kept as given.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel implements Serializable {
    private final transient Activity activity;
    private transient ImageEngine imageEngine;
    private final int mimeType;
    private final boolean camera;
    private ArrayList<LocalMedia> selection = new ArrayList<>();
    private int maxSelectNum = 9, minSelectNum = 1, maxVideoSelectNum = 1, selectionMode = PictureConfig.MULTIPLE;
    private int videoMaxSecond, recordVideoSecond, minimumCompressSize, cropDimmedColor, aspectX, aspectY;
    private boolean isCamera = true, singleDirectReturn, enableCrop, withVideoImage, compress, freeStyleCrop,
            rotateEnabled, dragFrame;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel isCamera(boolean v) { isCamera = v; return this; }
    public PictureSelectionModel maxSelectNum(int v) { maxSelectNum = v; return this; }
    public PictureSelectionModel minSelectNum(int v) { minSelectNum = v; return this; }
    public PictureSelectionModel maxVideoSelectNum(int v) { maxVideoSelectNum = v; return this; }
    public PictureSelectionModel selectionMode(int v) { selectionMode = v; return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean v) { singleDirectReturn = v; return this; }
    public PictureSelectionModel videoMaxSecond(int v) { videoMaxSecond = v; return this; }
    public PictureSelectionModel recordVideoSecond(int v) { recordVideoSecond = v; return this; }
    public PictureSelectionModel imageEngine(ImageEngine v) { imageEngine = v; return this; }
    public PictureSelectionModel isEnableCrop(boolean v) { enableCrop = v; return this; }
    public PictureSelectionModel isWithVideoImage(boolean v) { withVideoImage = v; return this; }
    public PictureSelectionModel isCompress(boolean v) { compress = v; return this; }
    public PictureSelectionModel minimumCompressSize(int v) { minimumCompressSize = v; return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { aspectX = x; aspectY = y; return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean v) { freeStyleCrop = v; return this; }
    public PictureSelectionModel rotateEnabled(boolean v) { rotateEnabled = v; return this; }
    public PictureSelectionModel isDragFrame(boolean v) { dragFrame = v; return this; }
    public PictureSelectionModel setCropDimmedColor(int v) { cropDimmedColor = v; return this; }
    public PictureSelectionModel selectionData(List<LocalMedia> v) { selection = new ArrayList<>(v); return this; }

    /** Starts PictureSelectorActivity; the result comes back to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class).putExtra("model", this),
                requestCode);
    }

    /** Picks at once and hands the result to the listener on the main thread. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        ArrayList<LocalMedia> picked = pick(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (picked.isEmpty()) listener.onCancel();
            else listener.onResult(picked);
        });
    }

    ArrayList<LocalMedia> pick(Context context) {
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files);
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String kind = camera || mimeType == PictureMimeType.ofImage() ? "image" : mimeType == PictureMimeType.ofVideo() ? "video" : null;
        if (kind == null && !files.isEmpty()) kind = PictureMimeType.of(files.get(0).getPath()).startsWith("video") ? "video" : "image";
        int max = camera || selectionMode == PictureConfig.SINGLE ? 1 : "video".equals(kind) && mimeType == PictureMimeType.ofAll() ? maxVideoSelectNum : maxSelectNum;
        ArrayList<LocalMedia> picked = new ArrayList<>(selection);
        List<String> given = new ArrayList<>();
        for (LocalMedia m : selection) given.add(m.getPath());
        for (File f : files) {
            if (picked.size() >= max) break;
            String mime = PictureMimeType.of(f.getPath());
            if (!mime.startsWith(kind) || given.contains(f.getAbsolutePath())) continue;
            LocalMedia media = new LocalMedia(f.getAbsolutePath(), mime);
            if (enableCrop && kind.equals("image")) media.setCutPath(crop(context, f, picked.size()));
            picked.add(media);
        }
        return picked;
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) collect(f, out);
            else if (PictureMimeType.of(f.getName()) != null) out.add(f);
        }
    }

    private String crop(Context context, File file, int index) {
        Bitmap src = BitmapFactory.decodeFile(file.getPath());
        if (src == null) return file.getAbsolutePath();
        int w = src.getWidth(), h = src.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
            else h = w * aspectY / aspectX;
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        File out = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
