/*
 * Shows one download progress value, a whole percentage, on the download screen. The button reads
 * like "42%" and is made unclickable, and the progress bar moves to the same value. A
 * DOWNLOAD_PROCESS message carries the number to other listeners.
 */
package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageEvent;

class DownloadProgressRunnable implements Runnable {
    final FilterDownloadCallback callback;
    final int progress;

    DownloadProgressRunnable(FilterDownloadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.activity.downloadButton.setText(progress + "%");
        callback.activity.downloadButton.setClickable(false);
        callback.activity.downloadProgress.setProgress(progress);
        MessageDeliverHelper.getInstance().dispatchMessage(new MessageEvent(MessageTag.DOWNLOAD_PROCESS, progress));
    }
}
