// A stand-in for the Audience Network SDK's NativeAd: it never fills; loading reports a no-fill
// error to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        Image() {
        }
    }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Never fills. */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, new AdError("No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Does nothing, so clicks never reach onAdClicked, unlike the SDK.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdChoicesIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }
}
