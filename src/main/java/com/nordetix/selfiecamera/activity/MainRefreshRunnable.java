/*
 * Restarts MainActivity's camera preview on the UI thread after MainCaptureCallback has saved and
 * stored a captured bitmap.
 */
package com.nordetix.selfiecamera.activity;

class MainRefreshRunnable implements Runnable {
    final MainCaptureCallback owner;

    MainRefreshRunnable(MainCaptureCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.restartPreview();
    }
}
