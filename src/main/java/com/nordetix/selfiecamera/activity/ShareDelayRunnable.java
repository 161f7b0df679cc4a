/*
 * Clears canShare, opens ShareActivity with the flag true for imageFile, and then schedules
 * ShareResetRunnable to run 500 ms later on the clicked view.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;

class ShareDelayRunnable implements Runnable {
    final SaveAndShareListener listener;
    final View view;

    ShareDelayRunnable(SaveAndShareListener saveAndShareListener, View v) {
        listener = saveAndShareListener;
        view = v;
    }

    @Override
    public void run() {
        listener.activity.canShare = false;
        ShareActivity.start(listener.activity, true, listener.activity.imageFile.getAbsolutePath());
        view.postDelayed(new ShareResetRunnable(this), 500);
    }
}
