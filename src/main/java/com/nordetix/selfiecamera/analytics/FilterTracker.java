package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Filter download events. Each one is recorded as an analytics event.
 */
public class FilterTracker {
    public static void logFilterDownloaded(String name) {
        // The filter name is sent as the event's label.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "filter_downloaded", name);
    }
}
