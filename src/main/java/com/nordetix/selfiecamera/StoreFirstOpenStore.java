package com.nordetix.selfiecamera;

/**
 * Keeps the "store opened for the first time" flag.
 */
public class StoreFirstOpenStore {
    private static final String KEY_STORE_FIRST_OPEN = "store_first_open";

    public static void setStoreFirstOpen(boolean firstOpen) {
        // apply() returns before the write reaches disk; readers in this process see the value at
        // once.
        ApplicationPreference.getPref().edit().putBoolean(KEY_STORE_FIRST_OPEN, firstOpen).apply();
    }
}
