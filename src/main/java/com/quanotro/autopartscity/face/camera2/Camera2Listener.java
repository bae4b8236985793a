package com.quanotro.autopartscity.face.camera2;

import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.util.Size;

/**
 * Camera2Helper 的回调。
 */
public interface Camera2Listener {
    void onCameraOpened(CameraDevice cameraDevice, String cameraId, Size previewSize, int displayOrientation, boolean isMirror);

    void onPreview(byte[] y, byte[] u, byte[] v, Size previewSize, int stride);

    void onCameraClosed();

    void onCameraError(Exception e);

    /** Each preview frame as a YUV_420_888 image; it is closed once the call returns. */
    void onBitmap(Image image);
}
