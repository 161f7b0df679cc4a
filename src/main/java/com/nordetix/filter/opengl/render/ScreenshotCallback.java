package com.nordetix.filter.opengl.render;

import android.graphics.Bitmap;

/**
 * Receives the bitmap read back by ScreenshotTask (called on the GL thread).
 */
public interface ScreenshotCallback {
    /**
     * Runs on the GL thread, so slow work such as saving to disk stalls rendering.
     */
    void onScreenshot(Bitmap bitmap);
}
