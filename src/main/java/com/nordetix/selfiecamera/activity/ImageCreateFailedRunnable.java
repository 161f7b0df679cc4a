/*
 * The UI-thread response to a failed image creation in ImagePostProductionActivity. It shows the
 * image_create_failed toast and closes the waiting dialog so the dialog does not stay up.
 */
package com.nordetix.selfiecamera.activity;

import android.widget.Toast;

import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

class ImageCreateFailedRunnable implements Runnable {
    final ImagePostProductionActivity activity;

    ImageCreateFailedRunnable(ImagePostProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(activity.getApplicationContext(), R.string.image_create_failed, Toast.LENGTH_SHORT);
        activity.dismissWaitingDialog();
    }
}
