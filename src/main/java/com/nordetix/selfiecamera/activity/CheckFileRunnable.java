/*
 * Reports whether a file exists through PreviewActivity's handler, using code 1001 when the file
 * is present and 1002 when it is missing, with the File attached in both cases.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Message;

import java.io.File;

class CheckFileRunnable implements Runnable {
    final PreviewActivity activity;
    final File file;

    CheckFileRunnable(PreviewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        // obtainMessage binds the message to activity.handler, so sendMessage delivers it on that
        // handler's looper thread.
        Message message = activity.handler.obtainMessage();
        if (file.exists()) {
            message.what = 1001;
        } else {
            message.what = 1002;
        }
        message.obj = file;
        activity.handler.sendMessage(message);
    }
}
