/*
 * Handles a captured bitmap for MainActivity. It undoes the device rotation, saves the result to
 * the gallery, records it as the last saved bitmap, and then restarts the preview on the UI thread
 * through MainRefreshRunnable.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;

import com.nordetix.filter.opengl.callback.BitmapCallback;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.utils.BitmapUtils;
import com.nordetix.selfiecamera.utils.OrientationUtils;

class MainCaptureCallback implements BitmapCallback {
    final MainActivity activity;

    MainCaptureCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        int orientation = OrientationUtils.getOrientation();
        // Rotating by the negative orientation counters the tilt; for example, a reported 90 gives
        // a rotation of -90. An orientation of 0 skips the rotation.
        if (orientation != 0) {
            bitmap = BitmapUtils.rotate(bitmap, -orientation);
        }
        BitmapUtils.saveToGallery(activity.getApplicationContext(), bitmap);
        BitmapHolder.setLastSavedBitmap(bitmap);
        activity.runOnUiThread(new MainRefreshRunnable(this));
    }
}
