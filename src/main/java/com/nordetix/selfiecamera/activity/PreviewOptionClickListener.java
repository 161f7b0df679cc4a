/*
 * On a tap of the preview options control, shows an ad dialog at location 5, then runs the
 * activity's more-option handler, then records the click with two trackers.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;

import com.nordetix.selfiecamera.ads.AdDialog;
import com.nordetix.selfiecamera.analytics.ActivityTracker;
import com.nordetix.selfiecamera.analytics.PreviewEventTracker;

class PreviewOptionClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewOptionClickListener(PreviewActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AdDialog(activity).setLocation(5).show();
        activity.onMoreOptionClick();
        ActivityTracker.logOptionClicked();
        PreviewEventTracker.logOptionClicked();
    }
}
