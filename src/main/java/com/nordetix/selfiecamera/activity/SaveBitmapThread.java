/*
 * A worker thread that renders the edited view into a new bitmap and saves it. The UI thread draws
 * contentView into the canvas while this thread waits on a latch; the result is then watermarked
 * for camera shots, saved to the gallery and to imageFile, and published through BitmapHolder, and
 * the callback runs on the UI thread.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.utils.BitmapUtils;
import com.nordetix.selfiecamera.utils.FileUtils;

import java.util.concurrent.CountDownLatch;

class SaveBitmapThread extends Thread {
    final ImagePostProductionActivity activity;
    final Runnable callback;

    SaveBitmapThread(ImagePostProductionActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Bitmap resultBitmap = activity.createResultBitmap();
            Canvas canvas = new Canvas(resultBitmap);
            final CountDownLatch latch = new CountDownLatch(1);
            activity.runOnUiThread(new DrawViewRunnable(this, canvas, latch));
            // Waits until DrawViewRunnable counts down. Detaching the canvas afterwards drops its
            // reference to the bitmap before the bitmap is used further.
            latch.await();
            canvas.setBitmap(null);
            if (activity.cameraShot) {
                resultBitmap = BitmapUtils.drawWatermark(activity, resultBitmap);
            }
            BitmapUtils.saveToGallery(activity, resultBitmap);
            // Setting type 2 with null data, plus the bitmap itself, marks the holder's content as
            // this finished image.
            BitmapHolder.setData(null, 2);
            BitmapHolder.setBitmap(resultBitmap);
            BitmapHolder.setLastSavedBitmap(resultBitmap);
            // An existing file gets a fresh name from createImageFile, so an earlier save is not
            // overwritten.
            if (activity.imageFile.exists()) {
                activity.imageFile = FileUtils.createImageFile();
            }
            activity.saveResultImage(resultBitmap, activity.imageFile);
            activity.dismissWaitingDialog();
            // The callback runs only after a successful save. On any error, including an
            // interrupted wait, the attention dialog is shown instead and the callback is skipped.
            activity.runOnUiThread(callback);
        } catch (OutOfMemoryError e) {
            activity.showAttentionDialog(e.toString());
        } catch (Exception e) {
            activity.showAttentionDialog(e.toString());
        }
    }
}
