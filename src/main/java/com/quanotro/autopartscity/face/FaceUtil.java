/*
 * Drives a Camera2 preview on a TextureView and captures one frame as a Bitmap on demand. onCreate
 * must run first: it stores the activity and view, creates a single-thread executor and waits for
 * the first layout, which triggers a camera permission request. Once permission is granted,
 * initCamera builds and starts the helper, and onCameraOpened reports -1 to the callback. getFace
 * arms a one-shot flag; the next onBitmap frame is rotated and converted on the executor, and the
 * Bitmap is delivered on the UI thread with code 1.
 */
package com.quanotro.autopartscity.face;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quanotro.autopartscity.dialog.DialogCallback;
import com.quanotro.autopartscity.face.camera2.Camera2Helper;
import com.quanotro.autopartscity.face.camera2.Camera2Listener;
import com.quanotro.autopartscity.utils.PermissionUtils;
import com.quanotro.autopartscity.utils2.BitmapUtil;
import com.quanotro.autopartscity.utils2.CameraUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera2预览及人脸图像采集工具类
 */
public class FaceUtil implements ViewTreeObserver.OnGlobalLayoutListener, Camera2Listener {
    private static final String TAG = "MainActivity";
    /**
     * Only results with this request code are handled by onRequestPermissionsResult; others are
     * ignored.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    private TextureView textureView;

    private Camera2Helper camera2Helper;
    private int displayOrientation;
    private boolean isMirrorPreview;
    private int currentIndex = 0;
    private static final int PROCESS_INTERVAL = 30;


    private byte[] nv21;
    private ExecutorService imageProcessExecutor;

    /**
     * One-shot capture flag: set by getFace, cleared by onBitmap as soon as it takes a frame.
     */
    private boolean faceCard;

    public Camera2Helper getHelper() {
        return camera2Helper;
    }

    private static final String CAMERA_ID = "0";
    private String openedCameraId;
    private Activity mActivity;
    public DialogCallback callback;

    /**
     * Must be called before any other method, since every later step uses the activity and texture
     * view stored here.
     */
    public void onCreate(Activity activity, TextureView textureView) {
        this.mActivity = activity;
        this.textureView = textureView;
        imageProcessExecutor = Executors.newSingleThreadExecutor();
        initView();
    }

    private void initView() {
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    /**
     * Null or empty input counts as granted; otherwise the AND over all checks makes a single
     * denied permission return false.
     */
    private boolean checkPermissions(String[] neededPermissions) {
        if (neededPermissions == null || neededPermissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : neededPermissions) {
            allGranted &= ContextCompat.checkSelfPermission(mActivity, neededPermission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    /**
     * The preview view size is read from the texture view's current width and height, so calling
     * this before layout would pass zeros; the preview itself is bounded between 1280x720 and
     * 1920x1080.
     */
    void initCamera() {
        camera2Helper = new Camera2Helper.Builder()
                .cameraListener(this)
                .maxPreviewSize(new Point(1920, 1080))
                .minPreviewSize(new Point(1280, 720))
                .specificCameraId(CAMERA_ID)
                .context(mActivity)
                .previewOn(textureView)
                .previewViewSize(new Point(textureView.getWidth(), textureView.getHeight()))
                .rotation(mActivity.getWindowManager().getDefaultDisplay().getRotation())
                .build();
        camera2Helper.start();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            // An empty grantResults array leaves this true, so the camera is started.
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                isAllGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (isAllGranted) {
                initCamera();
            } else {
                Toast.makeText(mActivity, "权限被拒绝，如需该功能，请在设置中手动开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so only the first layout pass asks for permission; otherwise every
        // relayout would rebuild and restart the camera.
        textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        checkCheck();
    }

    public void checkCheck() {
        PermissionUtils permissionUtils = new PermissionUtils(mActivity);
        permissionUtils.setCallBack(new PermissionUtils.CallBack() {
            @Override
            public void onGrant() {
                initCamera();
            }

            @Override
            public void onDenied() {
                // On denial the helper stays null, so onPause, onResume and onDestroy do nothing
                // to the camera.
                Toast.makeText(mActivity, "权限未授权", Toast.LENGTH_LONG).show();
            }
        });
        ArrayList<String> arrayList = new ArrayList(Arrays.asList(
                new String[]{Manifest.permission.CAMERA}));
        permissionUtils.startPermission(arrayList);
    }

    public void onPause() {
        if (camera2Helper != null) {
            camera2Helper.stop();
        }
    }

    public void onResume() {
        if (camera2Helper != null) {
            camera2Helper.start();
        }
    }

    @Override
    public void onCameraOpened(CameraDevice camera, String cameraId, final Size previewSize, final int displayOrientation, boolean isMirrorPreview) {
        Log.i(TAG, "onCameraOpened:  previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());
        this.displayOrientation = displayOrientation;
        this.isMirrorPreview = isMirrorPreview;
        this.openedCameraId = cameraId;

        // -1 tells the callback the camera is open; captured bitmaps use 1.
        if (callback != null) {
            callback.onCallBack(-1);
        }
    }

    @Override
    public synchronized void onPreview(final byte[] y, final byte[] nu, final byte[] nv, final Size previewSize, final int stride) {
    }

    @Override
    public void onCameraClosed() {
        Log.i(TAG, "onCameraClosed: ");
    }

    @Override
    public void onCameraError(Exception e) {
        e.printStackTrace();
    }

    /**
     * Synchronized with the block in onDestroy, so the executor cannot be shut down and nulled
     * between the check and the execute call.
     */
    @Override
    public synchronized void onBitmap(Image image) {

        if (faceCard && imageProcessExecutor != null) {
            // Cleared before processing, so one getFace call yields at most one bitmap even while
            // frames keep arriving.
            faceCard = false;

            final int width = image.getWidth();
            final int height = image.getHeight();
            // Pixel data is copied out of the Image here on the calling thread; the background
            // task uses only this array and the saved width and height.
            final byte[] i420bytes = CameraUtil.getDataFromImage(image, 1);


            //将YUV数据转换为RGB, 并旋转90度。
            imageProcessExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Rotating 90 degrees swaps the dimensions, so the next two calls pass height
                    // as width: a 1920x1080 frame becomes a 1080-wide, 1920-high image.
                    final byte[] nv21bytes = BitmapUtil.rotateYUV420Degree90(i420bytes, width, height);
                    final byte[] nv21bytes2 = BitmapUtil.I420Tonv21(nv21bytes, height, width);
                    final Bitmap bitmap = BitmapUtil.getBitmapImageFromYUV(nv21bytes2, height, width);

                    // The bitmap is handed to the callback on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onCallBack(1, bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    public void onDestroy() {
        synchronized (this) {
            if (imageProcessExecutor != null) {
                // Conversions already queued still run after shutdown; the null makes later
                // onBitmap calls skip capture.
                imageProcessExecutor.shutdown();
                imageProcessExecutor = null;
            }
        }
        if (camera2Helper != null) {
            camera2Helper.release();
        }
    }

    public void switchCamera(View view) {
        if (camera2Helper != null) {
            camera2Helper.switchCamera();
        }
    }


    public void getFace() {
        // Arms capture of the next frame; repeated calls before a frame arrives still give one
        // bitmap.
        faceCard = true;
    }
}
