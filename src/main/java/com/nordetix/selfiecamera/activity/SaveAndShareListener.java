/*
 * The save-and-share click handler. It logs the click, then passes a ShareDelayRunnable to the
 * activity's runAfterSave, carrying the clicked view for the delayed reset.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;

import com.nordetix.selfiecamera.analytics.StickerEventTracker;

class SaveAndShareListener implements View.OnClickListener {
    final ImagePostProductionActivity activity;

    SaveAndShareListener(ImagePostProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StickerEventTracker.logSaveClick();
        activity.runAfterSave(new ShareDelayRunnable(this, v));
    }
}
