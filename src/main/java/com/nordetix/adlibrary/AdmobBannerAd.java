/*
 * Wraps one AdView banner built once in the constructor and reused for every load and show, with
 * its size taken from the config's ad type and its unit id from the config. resetAndLoad zeroes
 * the attempt counter and requests an ad. loadAd skips a request while one is in flight or after
 * maxLoadCount requests. show moves the same view into a container, and hide detaches it and
 * clears loaded. The listener built around this instance is attached to the view, so load results
 * reach it through that object.
 */
package com.nordetix.adlibrary;

import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAd extends AdBase {
    AdView adView;
    boolean loaded = false;
    int loadCount = 0;
    int maxLoadCount;
    AdCallback adCallback;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the view.
     */
    private AdListener adListener = new AdmobListener(this);
    private final int sizeType;
    int index = -1;

    public AdmobBannerAd(AdConfig adConfig) {
        super(adConfig);
        maxLoadCount = adConfig.getMaxLoadCount();
        sizeType = adConfig.getAdType();
        adView = new AdView(AppContextHolder.getInstance().getContext());
        adView.setAdSize(createAdSize());
        adView.setAdUnitId(adConfig.getAdUnitId());
        adView.setAdListener(adListener);
    }

    /**
     * Ad type 0 gives a smart banner and 1 a medium rectangle; any other value leaves adSize null,
     * and that null is what setAdSize receives.
     */
    private AdSize createAdSize() {
        AdSize adSize = null;
        switch (sizeType) {
            case 0:
                adSize = AdSize.SMART_BANNER;
                break;
            case 1:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
        }
        return adSize;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void show(ViewGroup container) {
        Log.e("AdmobBanner", index + " show admob banner key: " + getAdKey());
        AdStats.recordShow(container.getContext(), getAdKey());
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that already has one, so the banner is detached from any earlier container first.
        removeFromParent();
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(adView);
    }

    @Override
    public void show(ViewGroup adContainer, int layoutRes) {
        show(adContainer);
    }

    private void removeFromParent() {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    @Override
    public void resetAndLoad() {
        loadCount = 0;
        loadAd();
    }

    final void loadAd() {
        // loadCount counts requests, not results: with maxLoadCount 3, a fourth call does nothing
        // until resetAndLoad sets the count back to 0.
        if (!adView.isLoading() && loadCount < maxLoadCount) {
            Log.d("AdmobBanner", index + " loadAd " + getAdKey());
            adView.loadAd(new AdRequest.Builder().build());
            loadCount++;
        }
    }

    @Override
    public void hide(ViewGroup container) {
        // The view is removed only from the container it is actually in, so hiding another
        // container leaves the banner and loaded untouched.
        if (adView != null && adView.getParent() == container) {
            container.removeView(adView);
            loaded = false;
        }
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setCallback(AdCallback callback) {
        super.setCallback(callback);
        this.adCallback = callback;
    }
}
