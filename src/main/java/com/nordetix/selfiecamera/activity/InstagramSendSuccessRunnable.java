/*
 * Runs on the UI thread once the image file is written: it hands the file to
 * InstagramSendActivity.onImageSaved, then closes the waiting dialog.
 */
package com.nordetix.selfiecamera.activity;

import java.io.File;

class InstagramSendSuccessRunnable implements Runnable {
    final InstagramImageSaveThread owner;
    final File file;

    InstagramSendSuccessRunnable(InstagramImageSaveThread owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        owner.activity.onImageSaved(file);
        owner.activity.dismissWaitingDialog();
    }
}
