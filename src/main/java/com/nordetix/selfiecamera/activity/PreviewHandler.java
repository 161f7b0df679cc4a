/*
 * Routes messages for the preview screen to PreviewActivity, and drops them once the activity is
 * finishing.
 */
package com.nordetix.selfiecamera.activity;

import android.os.Handler;
import android.os.Message;

class PreviewHandler extends Handler {

    final PreviewActivity activity;

    PreviewHandler(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            // Codes 1001 and 1002 share one handler, as do 3000 and 3001, which also close the
            // waiting dialog; any other code is ignored.
            switch (msg.what) {
                case 1001:
                case 1002:
                    activity.onPhotoProcessed(msg);
                    break;
                case 3000:
                case 3001:
                    activity.onPhotoSelected(msg);
                    activity.dismissWaitingDialog();
                    break;
            }
        }
    }
}
