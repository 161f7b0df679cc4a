/*
 * Static helpers that send filter strip events through MobclickAgent. logFilterUsed passes the
 * filter's name as the event label, so usage can be counted per filter. The other events carry no
 * label.
 */
package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Filter strip events. Each one is recorded as an analytics event.
 */
public class FilterEventTracker {
    public static void logFilterApplied() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "filter_applied");
    }

    public static void logFilterCollected() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "filter_collected");
    }

    public static void logFilterUsed(String name) {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "filter_used", name);
    }

    public static void logStoreOpened() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "store_opened");
    }
}
