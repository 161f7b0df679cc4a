/*
 * The share button handler. It logs the click and opens ShareActivity for the current imageFile
 * path with the flag false, whereas the save-and-share path passes true.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;

import com.nordetix.selfiecamera.analytics.StickerEventTracker;

class ShareClickListener implements View.OnClickListener {
    final ImagePostProductionActivity activity;

    ShareClickListener(ImagePostProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StickerEventTracker.logShareClick();
        ShareActivity.start(activity, false, activity.imageFile.getAbsolutePath());
    }
}
