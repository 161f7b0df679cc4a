package com.nordetix.selfiecamera;

/**
 * Keeps the source directory of a filter to make current at the next FilterManager.init, which
 * clears it.
 */
public class PendingFilterStore {
    private static final String KEY_PENDING_FILTER = "pending_filter_name";

    /**
     * The stored directory, or null when none is pending.
     */
    public static String getPendingFilterName() {
        return ApplicationPreference.getStringSafe(KEY_PENDING_FILTER);
    }

    public static void setPendingFilterName(String sourceDir) {
        // A null sourceDir removes the key, as SharedPreferences does with a null string.
        ApplicationPreference.getPref().edit().putString(KEY_PENDING_FILTER, sourceDir).apply();
    }

    public static void clearPendingFilterName() {
        // FilterManager.init calls this once it has taken the pending filter.
        ApplicationPreference.getPref().edit().remove(KEY_PENDING_FILTER).apply();
    }
}
