/*
 * Clears the capture callback's stored picture data on the UI thread. PhotoCaptureCallback posts
 * it after it has handled a bitmap.
 */
package com.nordetix.selfiecamera.activity;

class ResetCaptureRunnable implements Runnable {
    final PhotoCaptureCallback owner;

    ResetCaptureRunnable(PhotoCaptureCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pictureCallback.setPictureData(null);
    }
}
