package com.nordetix.adlibrary;

/**
 * One ad unit: its key, platform (0 AdMob, 1 Facebook), ad type, native layout and load budget.
 */
public class AdConfig {
    /**
     * Only PLATFORM_FACEBOOK selects the Facebook native ad; any other value, not just 0, builds
     * an AdMob banner.
     */
    public static final int PLATFORM_ADMOB = 0;
    public static final int PLATFORM_FACEBOOK = 1;

    private final String adUnitId;
    private final int platform;
    private final int adType;
    private final int layoutRes;
    private final int maxLoadCount;

    /**
     * After a failed load, the unit retries while its load count is below maxLoadCount, then
     * reports failure.
     */
    public AdConfig(String adUnitId, int platform, int adType, int layoutRes, int maxLoadCount) {
        this.adUnitId = adUnitId;
        this.platform = platform;
        this.adType = adType;
        this.layoutRes = layoutRes;
        this.maxLoadCount = maxLoadCount;
    }

    /**
     * The Facebook units pass one more value before the load budget; no ad reads it.
     */
    public AdConfig(String adUnitId, int platform, int adType, int layoutRes, int unused, int maxLoadCount) {
        this(adUnitId, platform, adType, layoutRes, maxLoadCount);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getPlatform() {
        return platform;
    }

    public int getAdType() {
        return adType;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getMaxLoadCount() {
        return maxLoadCount;
    }
}
