/*
 * The handler for ImagePostProductionActivity's load results. Code 2000 installs and shows the
 * decoded bitmap, while 2001 reports a load failure and 4000 a missing storage permission, and
 * both of those leave through onBackPressed.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.utils.BitmapUtils;
import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

class MainMessageHandler extends Handler {
    final ImagePostProductionActivity activity;

    MainMessageHandler(ImagePostProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2000:
                // The bitmap is stored before showImage and the save, because both read
                // activity.resultBitmap.
                activity.resultBitmap = (Bitmap) message.obj;
                activity.showImage();
                if (ApplicationPreference.isAutoSave()) {
                    // With auto-save on, camera shots are watermarked before being saved to
                    // imageFile, and other images are saved unchanged.
                    activity.saveResultImage(activity.cameraShot ? BitmapUtils.drawWatermark(activity, activity.resultBitmap)
                            : activity.resultBitmap, activity.imageFile);
                    activity.showSaveResult();
                }
                break;
            case 2001:
                ToastUtil.show(activity.getApplicationContext(), R.string.image_load_failed, Toast.LENGTH_SHORT);
                activity.onBackPressed();
                break;
            case 4000:
                ToastUtil.show(activity.getApplicationContext(), R.string.str_no_sdcard_permission, Toast.LENGTH_SHORT);
                activity.onBackPressed();
                break;
        }
        // Every message, known or not, ends by closing the waiting dialog.
        activity.dismissWaitingDialog();
    }
}
