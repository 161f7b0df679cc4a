/*
 * Takes a bitmap from the filter library's callback and posts it to MainActivity's UI thread
 * through ShowBitmapRunnable, which saves it into the current pane.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;

import com.nordetix.filter.opengl.callback.BitmapCallback;

class BitmapPreviewCallback implements BitmapCallback {
    final MainActivity activity;

    BitmapPreviewCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        activity.runOnUiThread(new ShowBitmapRunnable(this, bitmap));
    }
}
