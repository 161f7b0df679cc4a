/*
 * Stores a finished bitmap into MainActivity's current pane on the UI thread. It logs the camera
 * preview when the view is ready and refreshes the capture indicator.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;

import com.nordetix.selfiecamera.bean.BitmapHolder;

class ShowBitmapRunnable implements Runnable {
    final BitmapPreviewCallback owner;
    final Bitmap bitmap;

    ShowBitmapRunnable(BitmapPreviewCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (owner.activity.cameraView.isReady()) {
            com.nordetix.selfiecamera.analytics.CameraEventTracker.logPreview(owner.activity.cameraView.getCameraManager().getPreview());
        }
        owner.activity.cameraView.savePhoto(owner.activity.currentPane, bitmap);
        owner.activity.captureIndicator.update();
        // When handleResult(false) returns false, the camera view becomes type-1 holder data and
        // the preview restarts. Otherwise the capture layout's preview is reset, the same as in
        // PhotoPaneCaptureListener.
        if (!owner.activity.handleResult(false)) {
            BitmapHolder.setData(owner.activity.cameraView, 1);
            owner.activity.restartPreview();
        } else {
            owner.activity.captureLayout.resetPreview();
        }
    }
}
