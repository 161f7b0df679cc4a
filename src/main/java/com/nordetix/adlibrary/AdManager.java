/*
 * Keeps, for each numbered location, the list of ad units built from the keys AppContextHolder
 * registered for it, making one unit per key in a shared cache and starting loads for the ones not
 * ready. A callback can be set before or after loadAds, because it is stored per location and
 * applied to the units on both paths. showAd records the unit and container it used so hideAd can
 * undo it. releaseAll hides everything and drops the lists and the cache, while stored callbacks
 * stay for the next loadAds.
 */
package com.nordetix.adlibrary;

import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ads by numbered location: loads a location's units in order, shows the first ready one in a
 * container and hides it again. Units shared by several locations are built once.
 */
public class AdManager {
    private static AdManager instance = new AdManager();

    /**
     * Cache by ad unit key, so a key listed under two locations is a single object.
     */
    private Map<String, AdBase> units = new HashMap<String, AdBase>();
    private Map<Integer, List<AdBase>> locationAds = new HashMap<Integer, List<AdBase>>();
    /**
     * Kept apart from the units so a callback set before loadAds still reaches them.
     */
    private Map<Integer, AdCallback> callbacks = new HashMap<Integer, AdCallback>();
    /**
     * Filled together with shownContainers by showAd and emptied together by hideAd.
     */
    private Map<Integer, AdBase> shownAds = new HashMap<Integer, AdBase>();
    private Map<Integer, ViewGroup> shownContainers = new HashMap<Integer, ViewGroup>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Registers the locations and starts loading their units; a location without units in
     * AppContextHolder is skipped.
     */
    public void loadAds(int[] locations) {
        AppContextHolder holder = AppContextHolder.getInstance();
        for (int location : locations) {
            String[] keys = holder.getLocationKeys(location);
            if (keys == null) {
                Log.e("AdManager", "no ad units for location " + location);
                continue;
            }
            List<AdBase> ads = new ArrayList<AdBase>();
            for (int i = 0; i < keys.length; i++) {
                // A key without an AdConfig is skipped, yet the index stays the key's position:
                // keys {a, b, c} with b unknown give a list of a (index 0) and c (index 2).
                AdBase ad = getUnit(keys[i]);
                if (ad == null) {
                    continue;
                }
                // A unit shared by several locations ends with the index and callback of the
                // location handled last.
                ad.setIndex(i);
                ad.setCallback(callbacks.get(location));
                // Ready units are not reloaded, so a repeated loadAds keeps their loaded content.
                if (!ad.isReady()) {
                    ad.resetAndLoad();
                }
                ads.add(ad);
            }
            locationAds.put(location, ads);
        }
    }

    private AdBase getUnit(String key) {
        AdBase ad = units.get(key);
        if (ad == null) {
            AdConfig config = AppContextHolder.getInstance().getAdConfig(key);
            if (config == null) {
                return null;
            }
            // Platform 1 gives a Facebook native ad; every other value gives an AdMob banner.
            ad = config.getPlatform() == AdConfig.PLATFORM_FACEBOOK ? new FacebookNativeAd(config) : new AdmobBannerAd(config);
            units.put(key, ad);
        }
        return ad;
    }

    /**
     * Only locations given to loadAds, and not cleared since by releaseAll, have a list.
     */
    private List<AdBase> getAds(int location) throws NotRegistedException {
        List<AdBase> ads = locationAds.get(location);
        if (ads == null) {
            throw new NotRegistedException(location);
        }
        return ads;
    }

    public void setAdCallback(AdCallback callback, int location) {
        callbacks.put(location, callback);
        List<AdBase> ads = locationAds.get(location);
        if (ads != null) {
            for (AdBase ad : ads) {
                ad.setCallback(callback);
            }
        }
    }

    public boolean isAdLoaded(int location) throws NotRegistedException {
        for (AdBase ad : getAds(location)) {
            if (ad.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the first ready unit of the location; with none ready nothing is shown.
     */
    public void showAd(int location, ViewGroup container) throws NotRegistedException {
        for (AdBase ad : getAds(location)) {
            if (ad.isReady()) {
                // The layout is chosen by the unit's class; 0 means none was registered, so the
                // unit's own layout is used.
                int layout = AppContextHolder.getInstance().getLocationLayout(location,
                        ad instanceof FacebookNativeAd ? AdConfig.PLATFORM_FACEBOOK : AdConfig.PLATFORM_ADMOB);
                if (layout != 0) {
                    ad.show(container, layout);
                } else {
                    ad.show(container);
                }
                shownAds.put(location, ad);
                shownContainers.put(location, container);
                return;
            }
        }
    }

    public void hideAd(int location) {
        AdBase ad = shownAds.remove(location);
        ViewGroup container = shownContainers.remove(location);
        if (ad != null) {
            ad.hide(container);
        }
    }

    public void releaseAll() {
        // Iterates over a copy because hideAd removes entries from shownAds.
        for (Integer location : new ArrayList<Integer>(shownAds.keySet())) {
            hideAd(location);
        }
        // Afterwards isAdLoaded and showAd throw NotRegistedException until loadAds runs again.
        locationAds.clear();
        units.clear();
    }
}
