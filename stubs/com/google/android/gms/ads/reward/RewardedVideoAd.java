// A stand-in for the AdMob SDK's rewarded video ad: it never fills, so isLoaded() is always false
// and no video-ad unlock happens.
package com.google.android.gms.ads.reward;

public class RewardedVideoAd {
    public boolean isLoaded() {
        return false;
    }
}
