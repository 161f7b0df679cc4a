/*
 * Builds the post-production image from BitmapHolder's shared data and delivers it to the
 * activity's handler as a 2000 message carrying the Bitmap, for the handler to display.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.bean.BitmapCreator;
import com.nordetix.selfiecamera.bean.BitmapHolder;

class ImageLoadRunnable implements Runnable {
    final ImagePostProductionActivity activity;

    ImageLoadRunnable(ImagePostProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelfieApplication application = SelfieApplication.getInstance();
        // Only type 1 is handled here, and its stored data is cast to BitmapCreator. For any other
        // type no message is sent.
        if (BitmapHolder.getDataType() == 1) {
            Bitmap resultBitmap = ((BitmapCreator) BitmapHolder.getData()).createBitmap(application);
            Message msg = activity.handler.obtainMessage();
            msg.what = 2000;
            msg.obj = resultBitmap;
            activity.handler.sendMessage(msg);
        }
    }
}
