/*
 * Draws the activity's contentView into a worker thread's canvas on the UI thread, then releases
 * the waiting SaveBitmapThread through the latch.
 */
package com.nordetix.selfiecamera.activity;

import android.graphics.Canvas;

import java.util.concurrent.CountDownLatch;

class DrawViewRunnable implements Runnable {
    final SaveBitmapThread owner;
    final Canvas canvas;
    final CountDownLatch latch;

    DrawViewRunnable(SaveBitmapThread saveBitmapThread, Canvas canvas, CountDownLatch latch) {
        owner = saveBitmapThread;
        this.canvas = canvas;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Scales the view to fill the bitmap. For example, a 1080-wide canvas over a 540-wide view
        // gives a factor of 2.
        canvas.scale((float) canvas.getWidth() / owner.activity.contentView.getMeasuredWidth(), (float) canvas
                .getHeight() / owner.activity.contentView.getHeight(), 0, 0);
        owner.activity.contentView.draw(canvas);
        // Counting down last ensures that drawing has finished before the worker resumes and
        // detaches the bitmap.
        latch.countDown();
    }
}
