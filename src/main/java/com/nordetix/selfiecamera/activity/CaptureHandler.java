/*
 * Handles capture results on MainActivity's handler. Code 1001 passes the saved File to
 * onImageSaved, and 1002 shows a failure toast and finishes the activity.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;

class CaptureHandler extends Handler {
    final MainActivity activity;

    CaptureHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                activity.onImageSaved((File) msg.obj);
                break;
            case 1002:
                ToastUtil.show(activity.getApplicationContext(), R.string.capture_failed, Toast.LENGTH_SHORT);
                activity.finish();
                break;
        }
        // This runs for every message, including unknown codes, so the waiting dialog is closed
        // whichever result arrives.
        activity.dismissWaitingDialog();
    }
}
