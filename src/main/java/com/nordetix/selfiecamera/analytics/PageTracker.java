package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Page events. Each one is recorded as an analytics event.
 */
public class PageTracker {
    public static void logShareClicked() {
        // The event key is the name in the analytics reports.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "page_share_clicked");
    }
}
