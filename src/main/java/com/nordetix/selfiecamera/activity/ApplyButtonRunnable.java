/*
 * Switches the filter download button to its apply state: apply label, white text and clickable
 * again, reversing the unclickable state set while progress was shown.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Color;

import com.nordetix.tf.selfiecamera.R;

class ApplyButtonRunnable implements Runnable {
    final FilterDownloadActivity activity;

    ApplyButtonRunnable(FilterDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.downloadButton.setText(R.string.str_apply);
        activity.downloadButton.setTextColor(Color.WHITE);
        activity.downloadButton.setClickable(true);
    }
}
