/*
 * A background thread that renders InstagramSendActivity's image at maxImageSize by maxImageSize,
 * writes it as a JPEG to a temp file, and reports success or failure back on the UI thread.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;

import com.nordetix.selfiecamera.AppConstants;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.ImageSaver;

import java.io.File;

class InstagramImageSaveThread extends Thread {
    final InstagramSendActivity activity;

    InstagramImageSaveThread(InstagramSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final File file = FileUtils.createTempFile();
        try {
            Bitmap bitmap = activity.createBitmap(AppConstants.maxImageSize,
                    AppConstants.maxImageSize);
            // Quality 70 out of 100 trades size for detail. Any exception from rendering or
            // writing goes to InstagramSendFailRunnable instead.
            ImageSaver.save(bitmap, file, Bitmap.CompressFormat.JPEG, 70);
            activity.runOnUiThread(new InstagramSendSuccessRunnable(this, file));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new InstagramSendFailRunnable(this));
        }
    }
}
