package com.nordetix.selfiecamera.controller;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Hands out the rewarded video ad that unlocks paid store filters.
 */
public class AdController {
    private static AdController instance;
    private final RewardedVideoAd videoAd = new RewardedVideoAd();

    /**
     * Synchronized so two threads cannot create two controllers, each with its own ad.
     */
    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public RewardedVideoAd getVideoAd() {
        return videoAd;
    }
}
