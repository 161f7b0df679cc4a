/*
 * Loads a native ad through the com.facebook.ads SDK and inflates it into a caller-chosen layout,
 * binding whichever expected views that layout contains. loadAd creates a fresh NativeAd with this
 * object as listener. onError retries until maxLoadCount attempts have finished and then reports
 * failure. onAdLoaded records the load time, marks the ad loaded and resets the attempt counter.
 * isReady needs a loaded ad younger than 30 minutes, and show consumes it by clearing loaded and
 * loadTime, so each load backs one show. The containers map lets hide find and remove the view it
 * inflated.
 */
package com.nordetix.adlibrary;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAd.MediaCacheFlag;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.HashMap;
import java.util.Map;

public class FacebookNativeAd extends AdBase implements AdListener {

    private boolean loading = false;
    private boolean loaded = false;
    /**
     * Keyed by container, so showing twice into the same container replaces the stored view and
     * hide then removes only the latest one.
     */
    private Map<ViewGroup,View> containers = new HashMap<ViewGroup, View>();
    private int loadCount;
    private long loadTime;
    private int maxLoadCount;
    private int layoutRes;
    private NativeAd nativeAd;
    private int index = -1;
    private int adType;
    private String placementId;

    public FacebookNativeAd(AdConfig adConfig) {
        super(adConfig);
        this.adType = adConfig.getAdType();
        placementId = adConfig.getAdUnitId();
        layoutRes = adConfig.getLayoutRes();
        maxLoadCount = adConfig.getMaxLoadCount();
    }

    @Override
    public boolean isReady() {
        // All four conditions must hold: an instance exists, the SDK reports it loaded, onAdLoaded
        // accepted it, and it is under 30 minutes old.
        return nativeAd != null && nativeAd.isAdLoaded() && loaded && !isExpired();
    }

    // A loaded ad is considered stale after 30 minutes
    private boolean isExpired() {
        // 1000*60*30 is 1,800,000 ms. elapsedRealtime counts from boot, so wall-clock changes do
        // not affect the age.
        return SystemClock.elapsedRealtime()-loadTime >= 1000*60*30;
    }

    @Override
    public void show(ViewGroup adContainer, int layout) {
        AdStats.recordShow(adContainer.getContext(), getAdKey());
        // When the SDK has no loaded ad nothing is drawn, but recordShow above has already counted
        // the show.
        if (nativeAd.isAdLoaded()) {
            Log.e("FacebookNative", index + " show facebook Key: " + placementId);

            String adBody = nativeAd.getAdBody();
            String adTitle = nativeAd.getAdTitle();
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            String adSubtitle = nativeAd.getAdSubtitle();
            String adCallToAction = nativeAd.getAdCallToAction();
            String adChoicesLinkUrl = nativeAd.getAdChoicesLinkUrl();
            NativeAd.Image adChoicesIcon = nativeAd.getAdChoicesIcon();
            String adSocialContext = nativeAd.getAdSocialContext();

            LayoutInflater inflater = LayoutInflater.from(AppContextHolder.getInstance().getContext());
            // attachToRoot is false so the view gets layout params from the container but is added
            // only after every field is bound.
            View adView = inflater.inflate(layout, adContainer, false);
            // Each binding checks for null, so a layout may leave out any of these ids.
            TextView nativeAdTitle = adView.findViewById(R.id.facebook_ad_title);
            if (nativeAdTitle != null) {
                nativeAdTitle.setText(adTitle);
            }

            TextView nativeAdCallToAction = adView.findViewById(R.id.facebook_ad_action);
            if (nativeAdCallToAction != null) {
                nativeAdCallToAction.setText(adCallToAction);
            }

            ImageView nativeAdIcon = adView.findViewById(R.id.facebook_ad_icon);
            if (nativeAdIcon != null) {
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            }

            MediaView nativeAdMedia = adView.findViewById(R.id.facebook_ad_cover_image);
            if (nativeAdMedia != null) {
                // The cover binding is posted to run later on the view's queue, while setNativeAd
                // below attaches the ad at once.
                bindCover(nativeAdMedia);
                nativeAdMedia.setNativeAd(nativeAd);
            }

            if (!TextUtils.isEmpty(adBody)) {
                TextView nativeAdBody = adView.findViewById(R.id.facebook_ad_body);
                if (nativeAdBody != null) {
                    nativeAdBody.setText(adBody);
                }
            }

            if (!TextUtils.isEmpty(adSubtitle)) {
                TextView nativeAdSubtitle = adView.findViewById(R.id.facebook_ad_subtitle);
                if (nativeAdSubtitle != null) {
                    nativeAdSubtitle.setText(adSubtitle);
                }
            }

            if (adChoicesIcon != null) {
                ImageView nativeAdChoicesIcon = adView.findViewById(R.id.facebook_ad_ad_choice);
                if (nativeAdChoicesIcon != null) {
                    NativeAd.downloadAndDisplayImage(adChoicesIcon, nativeAdChoicesIcon);
                    if (!TextUtils.isEmpty(adChoicesLinkUrl)) {
                        nativeAdChoicesIcon.setOnClickListener(new LinkClickListener(this, adChoicesLinkUrl));
                    }
                }
            }

            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            if (adChoicesContainer != null) {
                AdChoicesView adChoicesView = new AdChoicesView(AppContextHolder.getInstance().getContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
            }

            if (!TextUtils.isEmpty(adSocialContext)) {
                TextView nativeAdSocialContext = adView.findViewById(R.id.facebook_ad_social);
                if (nativeAdSocialContext != null) {
                    nativeAdSocialContext.setText(adSocialContext);
                }
            }

            // Registering the inflated view hands click and impression handling for it to the SDK.
            nativeAd.registerViewForInteraction(adView);

            adContainer.addView(adView);
            this.containers.put(adContainer,adView);

            // Clearing these makes isReady false, so the same ad is not shown again until another
            // load completes.
            loadTime = 0;
            loaded = false;
        }
    }

    private void bindCover(MediaView nativeAdMedia) {
        nativeAdMedia.post(new CoverBindRunnable(this,nativeAdMedia));
    }

    @Override
    public void show(ViewGroup adContainer) {
        show(adContainer,layoutRes);
    }

    @Override
    public void resetAndLoad() {
        loadCount = 0;
        loadTime = 0;
        loadAd();
    }

    private void loadAd() {
        // The loading flag keeps a second request from starting before onError or onAdLoaded
        // clears it.
        if (!loading && loadCount < maxLoadCount) {
            loading = true;
            // Each attempt replaces nativeAd with a new instance, so a callback may arrive from an
            // instance that is no longer current.
            nativeAd = new NativeAd(AppContextHolder.getInstance().getContext(),this.placementId);
            nativeAd.setAdListener(this);
            nativeAd.loadAd(MediaCacheFlag.ALL);

            Log.d("FacebookNative", index + " facebook start load " + getAdKey());
        }
    }

    @Override
    public void hide(ViewGroup containerView) {
        // The ad's views are unregistered even when this container held nothing, and the map entry
        // is dropped only if a view was found.
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        View view = containers.get(containerView);
        if (view != null) {
            containerView.removeView(view);
            containers.remove(containerView);
        }
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Unlike the banner, attempts are counted when they finish, not when they start.
     */
    private void markLoadFinished() {
        loading = false;
        loadCount++;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d("FacebookNative", index + " facebook load error " + getAdKey() + " error is " + error.getErrorMessage());

        // With maxLoadCount 2, the first error makes loadCount 1 and retries; the second makes it
        // 2 and notifyFailed runs instead.
        markLoadFinished();
        if (loadCount < maxLoadCount) {
            loadAd();
        } else {
            notifyFailed();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FacebookNative", index + " facebook load completed " + getAdKey());

        markLoadFinished();
        // Only a callback from the current instance marks it loaded; a stale one still resets the
        // counter and calls notifyLoaded.
        if (nativeAd == ad) {
            nativeAd.unregisterView();
            loadTime = SystemClock.elapsedRealtime();
            this.loaded = true;
        }
        // Resetting here gives the next loadAd or error sequence the full maxLoadCount attempts.
        loadCount = 0;
        notifyLoaded();
    }
}
