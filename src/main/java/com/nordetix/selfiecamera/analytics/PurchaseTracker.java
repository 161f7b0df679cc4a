package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Store events for unlocked filters. Each one is recorded as an analytics event.
 */
public class PurchaseTracker {
    public static void logUnlockedFilter(String name) {
        // The filter name is sent as the event's label.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "unlocked_filter", name);
    }
}
