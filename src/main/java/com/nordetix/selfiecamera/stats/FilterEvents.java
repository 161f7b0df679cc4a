package com.nordetix.selfiecamera.stats;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Filter management events. Each one is recorded as an analytics event.
 */
public class FilterEvents {
    /**
     * Counts delete taps; which filter was deleted is not recorded.
     */
    public static void onDeleteClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "delete_clicked");
    }
}
