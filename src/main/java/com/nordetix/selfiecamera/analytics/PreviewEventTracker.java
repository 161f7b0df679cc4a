package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Preview screen events. Each one is recorded as an analytics event.
 */
public class PreviewEventTracker {
    public static void logOptionClicked() {
        // These keys differ from ActivityTracker's, so the two are counted separately.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "preview_page_option_clicked");
    }

    public static void logShareClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "preview_page_share_clicked");
    }
}
