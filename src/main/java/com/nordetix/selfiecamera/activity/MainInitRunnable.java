/*
 * Opens MainActivity's camera and then starts its preview, in that order, both with
 * MainActivity.initToken.
 */
package com.nordetix.selfiecamera.activity;

class MainInitRunnable implements Runnable {
    final MainActivity activity;

    MainInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.doOpenCamera(MainActivity.initToken);
        activity.doStartPreview(MainActivity.initToken);
    }
}
