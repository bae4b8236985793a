/*
 * Drives one camera through Camera2. start waits for the TextureView's surface, picks a camera and
 * preview size, and opens the device on its own HandlerThread. onOpened builds a session that
 * feeds both the TextureView and a YUV ImageReader, whose frames go to Camera2Listener.onBitmap,
 * then reports the open with a display orientation. stop closes the session, device and reader and
 * reports onCameraClosed; release also ends the thread, and switchCamera is stop plus start on the
 * next id. Camera2 callbacks, frames and the repeating request all run on that thread.
 */
package com.quanotro.autopartscity.face.camera2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.util.Arrays;

/**
 * Camera2 预览：在 TextureView 上预览，并把每一帧（YUV_420_888）交给 Camera2Listener.onBitmap。
 */
public class Camera2Helper {
    /**
     * The builder itself is kept: its context, view, listener and size limits are read on each
     * start.
     */
    private final Builder b;
    /**
     * Starts as the builder's choice; start swaps in the first id when it is null or absent, and
     * switchCamera moves it on.
     */
    private String cameraId;
    private CameraDevice camera;
    private CameraCaptureSession session;
    private CaptureRequest.Builder request;
    private ImageReader reader;
    private HandlerThread thread;
    private Handler handler;
    private Size previewSize;
    /**
     * Torch state kept across sessions; repeat applies it to each new session's request.
     */
    private boolean flash;

    private Camera2Helper(Builder b) {
        this.b = b;
        cameraId = b.specificCameraId;
    }

    public synchronized void start() {
        // An open device makes start a no-op; stop clears camera so start can run again.
        if (camera != null) return;
        // Without a surface the camera can't be wired yet, so start sets a texture listener and
        // re-enters itself when the surface appears; this replaces any listener the view had.
        if (!b.previewOn.isAvailable()) {
            b.previewOn.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    start();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            return;
        }
        // The thread outlives stop, so a restart or switchCamera reuses it; only release ends it.
        if (thread == null) {
            thread = new HandlerThread("Camera2Helper");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        CameraManager manager = (CameraManager) b.context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) throw new IllegalStateException("no camera");
            // E.g. ids {"0","1"} with a requested "5" fall back to "0".
            if (cameraId == null || !Arrays.asList(ids).contains(cameraId)) cameraId = ids[0];
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Chosen once per start, before the device opens, and used for both the preview buffer
            // and the ImageReader.
            previewSize = choosePreviewSize(map.getOutputSizes(SurfaceTexture.class));
            openCamera(manager);
        } catch (CameraAccessException | RuntimeException e) {
            b.cameraListener.onCameraError(e);
        }
    }

    @SuppressLint("MissingPermission")
    private void openCamera(final CameraManager manager) throws CameraAccessException {
        manager.openCamera(cameraId, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice device) {
                // Set under the lock that stop and closed hold, since this runs on the camera
                // thread.
                synchronized (Camera2Helper.this) {
                    camera = device;
                }
                try {
                    CameraCharacteristics c = manager.getCameraCharacteristics(cameraId);
                    Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                    Integer sensor = c.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    boolean front = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
                    int degrees = b.rotation * 90, orientation = sensor == null ? 0 : sensor;
                    // Preview rotation. Back camera: sensor minus display degrees, e.g. sensor 90
                    // at rotation 1 gives 0. Front camera: the sum is mirrored, e.g. sensor 270 at
                    // rotation 0 gives (360 - 270) % 360 = 90.
                    orientation = front ? (360 - (orientation + degrees) % 360) % 360 : (orientation - degrees + 360) % 360;
                    createSession(device);
                    // Fires once the session has been requested, before it is configured, so
                    // frames arrive only after this call.
                    b.cameraListener.onCameraOpened(device, cameraId, previewSize, orientation, front);
                } catch (CameraAccessException | RuntimeException e) {
                    b.cameraListener.onCameraError(e);
                }
            }

            @Override
            public void onDisconnected(CameraDevice device) {
                // The lost device is closed and the state reset; closed reports onCameraClosed
                // only if onOpened had stored the device.
                device.close();
                closed();
            }

            @Override
            public void onError(CameraDevice device, int error) {
                device.close();
                closed();
                b.cameraListener.onCameraError(new Exception("camera error " + error));
            }
        }, handler);
    }

    private void createSession(CameraDevice device) throws CameraAccessException {
        SurfaceTexture texture = b.previewOn.getSurfaceTexture();
        // Sets the buffer the camera draws into to previewSize, the same size the ImageReader
        // gets.
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        Surface preview = new Surface(texture);
        // At most two images are held at a time; acquireLatestImage drops older queued frames, so
        // a slow onBitmap skips frames rather than stalling the camera.
        reader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
        reader.setOnImageAvailableListener(r -> {
            Image image = r.acquireLatestImage();
            if (image == null) return;
            try {
                b.cameraListener.onBitmap(image);
            } finally {
                // Closed even if onBitmap throws, giving the buffer back; the listener must not
                // keep the Image after it returns.
                image.close();
            }
        }, handler);
        request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        request.addTarget(preview);
        request.addTarget(reader.getSurface());
        // One request serves both outputs, with continuous autofocus.
        request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        device.createCaptureSession(Arrays.asList(preview, reader.getSurface()), new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession s) {
                session = s;
                // The repeating request starts once the session is configured, carrying the
                // current torch flag.
                repeat();
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession s) {
                b.cameraListener.onCameraError(new Exception("capture session failed"));
            }
        }, handler);
    }

    private void repeat() {
        // Before the session is configured, or after stop, only the flag changes; it takes effect
        // with the next session.
        if (session == null) return;
        request.set(CaptureRequest.FLASH_MODE, flash ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        try {
            session.setRepeatingRequest(request.build(), null, handler);
        } catch (CameraAccessException | RuntimeException e) {
            b.cameraListener.onCameraError(e);
        }
    }

    /** The output size between the minimum and maximum whose shape is closest to the preview view's. */
    private Size choosePreviewSize(Size[] sizes) {
        // Falls back to the first output size when every size lies outside the area limits. want
        // is the preview view's long-to-short side ratio, 0 when unknown, which then favours the
        // squarest sizes.
        Size best = sizes[0];
        float want = b.previewViewSize == null || b.previewViewSize.x == 0 ? 0
                : Math.max(b.previewViewSize.x, b.previewViewSize.y) / (float) Math.min(b.previewViewSize.x, b.previewViewSize.y);
        float bestDiff = Float.MAX_VALUE;
        for (Size s : sizes) {
            long area = (long) s.getWidth() * s.getHeight();
            // Limits compare areas, not sides: a 1920x1080 maximum also admits 1600x1200.
            if (b.maxPreviewSize != null && area > (long) b.maxPreviewSize.x * b.maxPreviewSize.y) continue;
            if (b.minPreviewSize != null && area < (long) b.minPreviewSize.x * b.minPreviewSize.y) continue;
            // E.g. a 1080x1920 view gives want 1.778: 1280x720 has diff 0 and 640x480 has 0.444,
            // so 1280x720 wins; ties go to the larger area.
            float diff = Math.abs(Math.max(s.getWidth(), s.getHeight()) / (float) Math.min(s.getWidth(), s.getHeight()) - want);
            if (diff < bestDiff || diff == bestDiff && area > (long) best.getWidth() * best.getHeight()) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void stop() {
        if (camera == null) return;
        // Session first, then device, then reader; closed then clears the fields and reports the
        // close.
        if (session != null) session.close();
        camera.close();
        if (reader != null) reader.close();
        closed();
    }

    private synchronized void closed() {
        // stop, onDisconnected and onError all end here; the callback fires only when a device was
        // stored, so a second close reports nothing.
        boolean wasOpen = camera != null;
        camera = null;
        session = null;
        if (reader != null) reader.close();
        reader = null;
        if (wasOpen) b.cameraListener.onCameraClosed();
    }

    public void release() {
        stop();
        if (thread != null) {
            // quitSafely lets messages already due on the thread finish first.
            thread.quitSafely();
            thread = null;
        }
    }

    public void switchCamera() {
        CameraManager manager = (CameraManager) b.context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            // With fewer than two cameras nothing changes and the current camera stays open.
            if (ids.length < 2) return;
            stop();
            // Cycles through ids in listed order, e.g. from "1" to "0" with {"0","1"}; an unknown
            // id gives indexOf -1 and so the first id.
            cameraId = ids[(Arrays.asList(ids).indexOf(cameraId) + 1) % ids.length];
            start();
        } catch (CameraAccessException e) {
            b.cameraListener.onCameraError(e);
        }
    }

    /** Turns the torch on or off. */
    public void setFlash() {
        // Flips the flag even with no session; the new state is applied when one is configured.
        flash = !flash;
        repeat();
    }

    public static final class Builder {
        private Camera2Listener cameraListener;
        /**
         * Width/height pairs in pixels; a null limit is ignored, and a null or zero-width
         * previewViewSize means no shape preference.
         */
        private Point maxPreviewSize, minPreviewSize, previewViewSize;
        private String specificCameraId;
        private Context context;
        private TextureView previewOn;
        /**
         * Display rotation in quarter turns, multiplied by 90 when the orientation is computed.
         */
        private int rotation;

        public Builder cameraListener(Camera2Listener v) { cameraListener = v; return this; }
        public Builder maxPreviewSize(Point v) { maxPreviewSize = v; return this; }
        public Builder minPreviewSize(Point v) { minPreviewSize = v; return this; }
        public Builder specificCameraId(String v) { specificCameraId = v; return this; }
        public Builder context(Context v) { context = v; return this; }
        public Builder previewOn(TextureView v) { previewOn = v; return this; }
        public Builder previewViewSize(Point v) { previewViewSize = v; return this; }
        public Builder rotation(int v) { rotation = v; return this; }

        public Camera2Helper build() {
            return new Camera2Helper(this);
        }
    }
}
