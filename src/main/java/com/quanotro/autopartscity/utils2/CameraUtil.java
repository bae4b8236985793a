/*
 * Copies a YUV_420_888 camera Image into one byte array in I420 or NV21 order, keeping only the
 * crop rectangle. Each plane is walked row by row from the crop's top-left corner. The row stride
 * skips row padding, and the pixel stride steps over interleaved bytes. In NV21 an output stride
 * of 2 lets the U and V planes fill alternate bytes.
 */
package com.quanotro.autopartscity.utils2;

import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * 相机帧（YUV_420_888 Image）转字节数组。
 */
public class CameraUtil {
    public static final int COLOR_FormatI420 = 1;
    public static final int COLOR_FormatNV21 = 2;

    /**
     * Copies the crop area of a YUV_420_888 image into one array: Y, then U then V planes (I420), or Y then
     * interleaved V,U (NV21), whatever the planes' row and pixel strides.
     */
    public static byte[] getDataFromImage(Image image, int colorFormat) {
        Rect crop = image.getCropRect();
        int width = crop.width(), height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        byte[] data = new byte[width * height * 3 / 2];
        for (int i = 0; i < planes.length; i++) {
            int offset, outputStride;
            if (i == 0) {
                offset = 0;
                outputStride = 1;
            } else if (colorFormat == COLOR_FormatI420) {
                // In I420, U starts right after the width*height luma bytes, and V starts one
                // quarter-size plane later.
                offset = i == 1 ? width * height : width * height * 5 / 4;
                outputStride = 1;
            } else {
                // In NV21, V and U interleave after the luma: V (plane 2) fills the even positions
                // from width*height, and U (plane 1) sits one byte after each.
                offset = i == 1 ? width * height + 1 : width * height;
                outputStride = 2;
            }
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride(), pixelStride = planes[i].getPixelStride();
            // Chroma planes are half size in each direction, so the crop size and offsets are
            // halved with a shift.
            int shift = i == 0 ? 0 : 1;
            int w = width >> shift, h = height >> shift;
            // Positions the buffer at the crop's top-left corner in this plane's layout.
            buffer.position(rowStride * (crop.top >> shift) + pixelStride * (crop.left >> shift));
            byte[] row = new byte[rowStride];
            for (int r = 0; r < h; r++) {
                int length;
                // Tightly packed rows are copied straight into the output with one bulk get.
                if (pixelStride == 1 && outputStride == 1) {
                    length = w;
                    buffer.get(data, offset, length);
                    offset += length;
                } else {
                    // Reads only up to the last pixel of the row. For w = 4 and pixel stride 2,
                    // that is 7 bytes rather than 8, since the plane's final row can end before
                    // the trailing interleave byte.
                    length = (w - 1) * pixelStride + 1;
                    buffer.get(row, 0, length);
                    for (int c = 0; c < w; c++) {
                        data[offset] = row[c * pixelStride];
                        offset += outputStride;
                    }
                }
                // Skips the rest of the row stride to reach the next row. The last row skips
                // nothing, because the buffer may end before a full stride.
                if (r < h - 1) buffer.position(buffer.position() + rowStride - length);
            }
        }
        return data;
    }
}
