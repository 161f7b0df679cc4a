/*
 * Opens the share dialog for the photo saved on the preview screen, passing its path and share
 * source 2, and records the share tap with three trackers.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;

import com.nordetix.selfiecamera.dialog.ShareDialog;
import com.nordetix.selfiecamera.analytics.ActivityTracker;
import com.nordetix.selfiecamera.analytics.PreviewEventTracker;
import com.nordetix.selfiecamera.analytics.PageTracker;

class PreviewShareClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewShareClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityTracker.logShareClicked();
        // savedPhoto must be set before a tap, because getPath is called on it directly.
        new ShareDialog(activity).setImagePath(activity.savedPhoto.getPath()).setShareSource(2).show();
        PreviewEventTracker.logShareClicked();
        PageTracker.logShareClicked();
    }
}
