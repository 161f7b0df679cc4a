package com.nordetix.selfiecamera;

/**
 * Persists the update time of the newest store filter seen so far (for the "new" marks); 0 when
 * none was seen.
 */
public class NewestFilterTimeStore {
    private static final String KEY_NEWEST_FILTER_TIME = "newest_filter_time";

    public static long getNewestFilterTime() {
        return ApplicationPreference.getPref().getLong(KEY_NEWEST_FILTER_TIME, 0);
    }

    public static void setNewestFilterTime(long time) {
        // commit, not apply: the value is on disk before returning, since onDestroy stores it.
        ApplicationPreference.getPref().edit().putLong(KEY_NEWEST_FILTER_TIME, time).commit();
    }
}
