/*
 * Receives raw picture bytes for one PhotoPane in MainActivity. It reads the filter, crop, scale,
 * orientation and mirroring held by the PictureCallback base, has cameraView save the photo into
 * the pane, updates the capture indicator, and then either restarts the preview or resets the
 * capture layout.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.RectF;
import android.util.Log;

import com.nordetix.selfiecamera.analytics.CameraEventTracker;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.widget.PictureCallback;

class PhotoPaneCaptureListener extends PictureCallback {
    final MainActivity activity;
    private PhotoPane pane;

    public PhotoPaneCaptureListener(MainActivity activity, PhotoPane pane) {
        this.activity = activity;
        this.pane = pane;
    }

    @Override
    public void onPictureTaken(byte[] origIn) {
        Log.e("TAG", "use time is " + (System.currentTimeMillis() - activity.startTime));
        float scale = getScale();
        RectF cropRect = getCropRect();
        Filter filter = getFilter();
        int orientation = getOrientation();
        // The preview is logged only when the camera view reports ready; only then is
        // getCameraManager called.
        if (activity.cameraView.isReady()) {
            CameraEventTracker.logPreview(activity.cameraView.getCameraManager().getPreview());
        }
        activity.cameraView.savePhoto(pane, filter, cropRect, scale, orientation, getMirrorX(),
                getMirrorY(), origIn);
        activity.captureIndicator.update();
        // When handleResult(false) returns false, cameraView is stored as type-1 data, which
        // ImageLoadRunnable later casts to BitmapCreator, and the preview restarts. Otherwise only
        // the capture layout's preview is reset.
        if (!activity.handleResult(false)) {
            BitmapHolder.setData(activity.cameraView, 1);
            activity.restartPreview();
        } else {
            activity.captureLayout.resetPreview();
        }
    }
}
