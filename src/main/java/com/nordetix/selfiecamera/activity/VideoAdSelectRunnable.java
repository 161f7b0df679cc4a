/*
 * Sets the video ad option's selected state to whether the shared video ad has finished loading.
 * When AdController holds no video ad, the view keeps whatever state it had.
 */
package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.controller.AdController;
import com.nordetix.tf.selfiecamera.R;

class VideoAdSelectRunnable implements Runnable {
    final FilterDownloadActivity activity;

    VideoAdSelectRunnable(FilterDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AdController.getInstance().getVideoAd() != null) {
            if (AdController.getInstance().getVideoAd().isLoaded()) {
                activity.findViewById(R.id.tv_video_ad).setSelected(true);
            } else {
                activity.findViewById(R.id.tv_video_ad).setSelected(false);
            }
        }
    }
}
