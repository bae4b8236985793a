/*
 * Helpers for raw YUV 4:2:0 camera frames: a quarter-turn rotation of I420 data, reordering I420
 * into NV21, and turning NV21 into a Bitmap by a JPEG round trip. All of them expect width*height
 * luma bytes followed by two quarter-size chroma planes, which is 1.5 bytes per pixel.
 */
package com.quanotro.autopartscity.utils2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * YUV 帧的旋转、格式转换与转 Bitmap。
 */
public class BitmapUtil {

    /** Turns an I420 frame of width x height a quarter turn clockwise; the result is height wide. */
    public static byte[] rotateYUV420Degree90(byte[] data, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        // Each plane is turned on its own, the chroma planes at half width and half height. The
        // returned index is where the next plane starts in out.
        int i = rotatePlane(data, 0, width, height, out, 0);
        i = rotatePlane(data, width * height, width / 2, height / 2, out, i);
        rotatePlane(data, width * height * 5 / 4, width / 2, height / 2, out, i);
        return out;
    }

    private static int rotatePlane(byte[] in, int from, int width, int height, byte[] out, int i) {
        for (int x = 0; x < width; x++) {
            // Reading each source column from the bottom up writes it as one output row, which
            // turns the plane clockwise. For example, a 2x2 plane with rows a b and c d comes out
            // as c a and d b.
            for (int y = height - 1; y >= 0; y--) out[i++] = in[from + y * width + x];
        }
        return i;
    }

    /** I420 (Y, U plane, V plane) to NV21 (Y, then V and U interleaved). */
    public static byte[] I420Tonv21(byte[] data, int width, int height) {
        int ySize = width * height, quarter = ySize / 4;
        byte[] out = new byte[ySize * 3 / 2];
        System.arraycopy(data, 0, out, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            // NV21 wants V first in each pair, so V is taken from the V plane at ySize + quarter
            // and U follows from the U plane at ySize.
            out[ySize + 2 * i] = data[ySize + quarter + i];
            out[ySize + 2 * i + 1] = data[ySize + i];
        }
        return out;
    }

    public static Bitmap getBitmapImageFromYUV(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frame is compressed to JPEG at quality 100 and decoded again, because YuvImage has
        // no direct Bitmap output.
        image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }
}
