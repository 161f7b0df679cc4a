package com.nordetix.adlibrary;

import android.view.ViewGroup;

import com.facebook.ads.MediaView;

/**
 * Runs once the cover view is laid out and gives it the cover's 1.91:1 height for its width.
 */
class CoverBindRunnable implements Runnable {
    final FacebookNativeAd ad;
    final MediaView mediaView;

    CoverBindRunnable(FacebookNativeAd ad, MediaView mediaView) {
        this.ad = ad;
        this.mediaView = mediaView;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // Skips a view that is not laid out yet. For example, a width of 382 gives a height of
        // 200.
        if (params != null && mediaView.getWidth() > 0) {
            params.height = (int) (mediaView.getWidth() / 1.91f);
            mediaView.setLayoutParams(params);
        }
    }
}
