package com.nordetix.filter.opengl.callback;

import android.graphics.Bitmap;

/**
 * Receives a captured or rendered bitmap.
 */
public interface BitmapCallback {
    /**
     * Receives the finished bitmap of one capture or render.
     */
    void onBitmapReady(Bitmap bitmap);
}
