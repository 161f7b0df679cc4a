/*
 * Runs on the clicked view's thread 500 ms after sharing starts and calls updateShareButton(true)
 * on the post-production activity.
 */
package com.nordetix.selfiecamera.activity;

class ShareResetRunnable implements Runnable {
    final ShareDelayRunnable parent;

    ShareResetRunnable(ShareDelayRunnable shareDelayRunnable) {
        parent = shareDelayRunnable;
    }

    @Override
    public void run() {
        parent.listener.activity.updateShareButton(true);
    }
}
