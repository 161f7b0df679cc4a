package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.bean.PhotoInfo;
import com.nordetix.selfiecamera.utils.BitmapUtils;
import com.nordetix.selfiecamera.utils.FilteredBitmapDecoder;

import java.io.File;

/**
 * Decodes a single shot with its filter, crop, mirroring and rotation, draws the watermark, saves it
 * to the gallery and keeps it in BitmapHolder; reports 1001 with the file, or 1002 when it fails.
 */
class PhotoInfoSaveThread extends Thread {
    final MainActivity activity;
    final PhotoInfo info;
    final CaptureHandler handler;

    PhotoInfoSaveThread(MainActivity activity, PhotoInfo info, CaptureHandler handler) {
        this.activity = activity;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        File file = null;
        try {
            // The file stays null when any step throws, so every failure reports 1002. The scale
            // is truncated to an int.
            Bitmap bitmap = BitmapUtils.drawWatermark(activity, FilteredBitmapDecoder.decode(activity.getApplicationContext(),
                    info.getData(), (int) info.getScale(), info.getRect(), info.isMirror(), info.getRotation(),
                    info.getFilter(), true, info.isFlip()));
            file = BitmapUtils.saveToGallery(activity.getApplicationContext(), bitmap);
            // Set only after a successful save, so the holder never keeps a bitmap that is not in
            // the gallery.
            BitmapHolder.setLastSavedBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // A message is sent on every path, so the handler always gets an answer.
        Message msg = handler.obtainMessage();
        if (file != null) {
            msg.what = 1001;
            msg.obj = file;
        } else {
            msg.what = 1002;
        }
        handler.sendMessage(msg);
    }
}
