package com.nordetix.adlibrary;

import android.util.Log;
import android.view.ViewGroup;

/**
 * One ad unit built from an AdConfig; subclasses load it from their SDK and show it in containers.
 */
public abstract class AdBase {
    private final AdConfig adConfig;
    private AdCallback callback;

    /**
     * The config is kept for the unit's lifetime; getAdKey reads its unit ID on every log line, so
     * a null config fails at the first notify.
     */
    public AdBase(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public String getAdKey() {
        return adConfig.getAdUnitId();
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Ends a load cycle with an ad ready to show.
     */
    protected void notifyLoaded() {
        Log.d("AdBase", getAdKey() + " loaded");
    }

    /**
     * Ends a load cycle whose every attempt failed.
     */
    protected void notifyFailed() {
        Log.d("AdBase", getAdKey() + " failed");
    }

    public abstract boolean isReady();

    public abstract void show(ViewGroup container);

    public abstract void show(ViewGroup container, int layoutRes);

    public abstract void hide(ViewGroup container);

    public abstract void resetAndLoad();

    /**
     * This is the unit's position in a location's key list. A unit shared by several locations
     * keeps the index from the location loaded last.
     */
    public abstract void setIndex(int index);
}
