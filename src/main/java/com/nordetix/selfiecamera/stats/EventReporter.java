package com.nordetix.selfiecamera.stats;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Recommendation events. Each one is recorded as an analytics event.
 */
public class EventReporter {
    /**
     * address is sent as the event label, so each address is counted separately.
     */
    public static void reportRecommendClick(String address) {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "recommend_click", address);
    }
}
