package com.nordetix.adlibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad registry: the app context, every ad unit by key, and for each numbered location its ordered
 * unit keys with an optional layout per platform.
 */
public class AppContextHolder {
    /**
     * Configs and locations must be registered before AdManager.loadAds. Units that were already
     * built keep the config they were built with.
     */
    private static AppContextHolder instance = new AppContextHolder();

    private Context context;
    private Map<String, AdConfig> configs = new HashMap<String, AdConfig>();
    private Map<Integer, String[]> locations = new HashMap<Integer, String[]>();
    private Map<Integer, Map<Integer, Integer>> locationLayouts = new HashMap<Integer, Map<Integer, Integer>>();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so this process-long singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void addAdConfig(AdConfig config) {
        // A second config with the same unit ID replaces the first, but only for units built after
        // this.
        configs.put(config.getAdUnitId(), config);
    }

    AdConfig getAdConfig(String key) {
        return configs.get(key);
    }

    public void registerLocation(int location, String[] unitKeys) {
        registerLocation(location, unitKeys, null, null, null);
    }

    public void registerLocation(int location, String[] unitKeys, String[] extraKeys, int[] adTypes) {
        registerLocation(location, unitKeys, extraKeys, adTypes, null);
    }

    /**
     * extraKeys and adTypes are accepted as the callers pass them; the units shown are unitKeys, in
     * order. layouts maps a platform to the native layout used at this location.
     */
    public void registerLocation(int location, String[] unitKeys, String[] extraKeys, int[] adTypes,
                                 Map<Integer, Integer> layouts) {
        // The array is stored as given, so later changes to it change the keys the next loadAds
        // sees.
        locations.put(location, unitKeys);
        // A null layouts keeps any layouts registered earlier for this location.
        if (layouts != null) {
            locationLayouts.put(location, layouts);
        }
    }

    String[] getLocationKeys(int location) {
        return locations.get(location);
    }

    /**
     * The layout for a platform at a location, or 0 for the unit's own.
     */
    int getLocationLayout(int location, int platform) {
        Map<Integer, Integer> layouts = locationLayouts.get(location);
        Integer layout = layouts == null ? null : layouts.get(platform);
        return layout == null ? 0 : layout;
    }
}
