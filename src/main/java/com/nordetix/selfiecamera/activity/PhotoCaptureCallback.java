/*
 * Finishes a photo capture for MainActivity. It first resets the PictureCallback to neutral
 * settings; then, in photo mode, it rotates, watermarks and saves the bitmap; finally it clears
 * the callback's picture data on the UI thread.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nordetix.filter.opengl.callback.BitmapCallback;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.utils.BitmapUtils;
import com.nordetix.selfiecamera.utils.OrientationUtils;
import com.nordetix.selfiecamera.widget.PictureCallback;

class PhotoCaptureCallback implements BitmapCallback {
    final MainActivity activity;
    final PictureCallback pictureCallback;

    PhotoCaptureCallback(MainActivity activity, PictureCallback pictureCallback) {
        this.activity = activity;
        this.pictureCallback = pictureCallback;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Reinstalls the callback with no mirroring, a full-frame crop from (0,0) to (1,1), zero
        // orientation and zero scale, so the next capture starts from these values.
        activity.captureLayout.setCallback(pictureCallback);
        pictureCallback.setMirrorX(false);
        pictureCallback.setMirrorY(false);
        pictureCallback.setCropRect(new RectF(0, 0, 1, 1));
        pictureCallback.setOrientation(0);
        pictureCallback.setScale(0.0F);
        int orientation = OrientationUtils.getOrientation();
        // Outside photo mode the bitmap is neither rotated nor saved, and only the reset below
        // happens.
        if (activity.isPhotoCapture()) {
            if (orientation != 0) {
                bitmap = BitmapUtils.rotate(bitmap, -orientation);
            }

            // The watermark is drawn after rotation, so it is placed on the upright image.
            bitmap = BitmapUtils.drawWatermark(activity, bitmap);
            BitmapUtils.saveToGallery(activity.getApplicationContext(), bitmap);
            BitmapHolder.setLastSavedBitmap(bitmap);

            // skipUpdate suppresses the preview restart here; it touches views and the camera, so
            // it runs on the UI thread.
            if (!activity.skipUpdate) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.restartPreview();
                    }
                });
            }
        }
        // This is posted in both branches, so the picture data is cleared whether or not the photo
        // was saved.
        activity.runOnUiThread(new ResetCaptureRunnable(this));
    }
}
