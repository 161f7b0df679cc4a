package com.nordetix.adlibrary;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob events of one banner: a load marks it ready, a failure retries within its budget, and
 * opening or leaving through the ad is reported as an ad action.
 */
class AdmobListener extends AdListener {
    final AdmobBannerAd ad;

    AdmobListener(AdmobBannerAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        ad.loaded = true;
        // Resetting here gives each later failure series the full retry budget.
        ad.loadCount = 0;
        ad.notifyLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ad.loaded = false;
        // The failure is reported only once loadCount reaches maxLoadCount; until then every
        // failure starts another load.
        if (ad.loadCount < ad.maxLoadCount) {
            ad.loadAd();
        } else {
            ad.notifyFailed();
        }
    }

    @Override
    public void onAdOpened() {
        if (ad.adCallback != null) {
            ad.adCallback.onAdAction();
        }
    }

    @Override
    public void onAdLeftApplication() {
        if (ad.adCallback != null) {
            ad.adCallback.onAdAction();
        }
    }
}
