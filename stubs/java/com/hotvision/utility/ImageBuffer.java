/*
 * Stand-in for the vendor's native face/card engine (com.hotvision), which no registry serves: only
 * the members this app's face-SDK code calls. It wraps a frame or bitmap; gamma changes do nothing.
 */
package com.hotvision.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class ImageBuffer {
    /** Format of bitmaps. */
    public static final int c = 3;
    /** Format of NV21 camera frames. */
    public static final int e = 5;

    private byte[] data;
    private Bitmap bitmap;
    private int width;
    private int height;

    public boolean AttachByteArray(byte[] frame, int format, int frameWidth, int frameHeight, int stride) {
        data = frame;
        width = frameWidth;
        height = frameHeight;
        return true;
    }

    public void DetachByteArray(byte[] frame) {
        if (data == frame) {
            data = null;
        }
    }

    public static ImageBuffer FromBitmap(Bitmap source, int format) {
        ImageBuffer buffer = new ImageBuffer();
        buffer.bitmap = source;
        buffer.width = source.getWidth();
        buffer.height = source.getHeight();
        return buffer;
    }

    public Bitmap ToBitmap() {
        if (bitmap != null) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public byte[] ToByteArray() {
        return data == null ? new byte[0] : data;
    }

    public void ApplyGamma() {
    }

    public void CancelGamma() {
    }

    public void Release() {
        data = null;
        bitmap = null;
    }
}
