/*
 * Moves the splash screen on by calling its jumpToNextPage when run.
 */
package com.nordetix.selfiecamera.activity;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jumpToNextPage();
    }
}
