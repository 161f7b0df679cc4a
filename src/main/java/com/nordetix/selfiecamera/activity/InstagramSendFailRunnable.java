/*
 * Runs on the UI thread after a failed save: it shows InstagramSendActivity's send-failure
 * message, then closes its waiting dialog.
 */
package com.nordetix.selfiecamera.activity;

class InstagramSendFailRunnable implements Runnable {
    final InstagramImageSaveThread owner;

    InstagramSendFailRunnable(InstagramImageSaveThread instagramImageSaveThread) {
        owner = instagramImageSaveThread;
    }

    @Override
    public void run() {
        owner.activity.showSendFailed();
        owner.activity.dismissWaitingDialog();
    }
}
