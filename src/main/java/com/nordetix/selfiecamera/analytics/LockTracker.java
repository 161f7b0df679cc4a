package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Store events for locked filters. Each one is recorded as an analytics event.
 */
public class LockTracker {
    public static void logLockedFilter(String name) {
        // The filter name is sent as the event's label.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "locked_filter", name);
    }
}
