package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Store events for free filters. Each one is recorded as an analytics event.
 */
public class FeeTracker {
    public static void logFreeFilter(String name) {
        // The filter name is sent as the event's label.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "free_filter", name);
    }
}
