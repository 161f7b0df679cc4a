package com.nordetix.adlibrary;

/**
 * Thrown for an ad location that was never loaded through AdManager.
 */
public class NotRegistedException extends Exception {
    /**
     * Checked, so callers of isAdLoaded and showAd must handle a location loadAds never stored.
     */
    public NotRegistedException(int location) {
        super("ad location " + location + " is not registered");
    }
}
