/*
 * Reads back the bound framebuffer at the size reported by a ViewSizeProvider, wraps the pixels in
 * a Bitmap, flips it upright, scales it, converts it when another format was requested, and hands
 * it to the callback. glReadPixels needs a current GL context, so run must execute on the GL
 * thread.
 */
package com.nordetix.filter.opengl.render;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.IntBuffer;

public class ScreenshotTask implements Runnable {

    private ScreenshotCallback callback;
    private ViewSizeProvider source;
    /**
     * The two-argument constructor leaves ARGB_8888 and a scale of 1 as the defaults.
     */
    private Bitmap.Config format=Bitmap.Config.ARGB_8888;
    private float scale=1f;

    public ScreenshotTask(ViewSizeProvider source, ScreenshotCallback callback) {
        this.callback = callback;
        this.source = source;
    }

    public ScreenshotTask(ViewSizeProvider source, ScreenshotCallback callback, Bitmap.Config format, float scale) {
        this.callback = callback;
        this.source = source;
        this.format = format;
        this.scale = scale;
    }

    @Override
    public void run() {
        int w = source.getViewWidth();
        int h = source.getViewHeight();
        // Holds one int per RGBA pixel, so 1080 × 1920 needs 2,073,600 ints, about 8 MB.
        // Bitmap.createBitmap throws when the view width or height is 0.
        IntBuffer intBuffer = IntBuffer.allocate(w * h);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // glReadPixels writes RGBA bytes, which match the ARGB_8888 memory layout. Rows start at
        // the bottom. Other formats are converted from that bitmap below.
        bitmap.copyPixelsFromBuffer(intBuffer);

        // 矩阵翻转
        Matrix m = new Matrix();
        // Rotating 180 degrees about X gives a matrix that mirrors Y. postScale then resizes, so a
        // 1080 × 1920 read with a scale of 0.5 becomes 540 × 960.
        Camera ca = new Camera();
        ca.rotateX(180);
        ca.getMatrix(m);
        m.postScale(scale,scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        // Reading and flipping always use ARGB_8888, and only a different requested format costs
        // an extra copy.
        if (format != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(format, false);
        }

        callback.onScreenshot(bitmap);
    }
}
