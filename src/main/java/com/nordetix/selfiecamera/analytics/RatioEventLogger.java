/*
 * Static helpers that send ratio panel events through MobclickAgent. Each ratio choice has its own
 * event id. logPaneRootSelected instead uses a single id, labelled with the pane index.
 */
package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Ratio panel events. Each one is recorded as an analytics event.
 */
public class RatioEventLogger {
    public static void logFullRatioSelected() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "ratio_full_ratio_selected");
    }

    public static void logPaneRootSelected(int index) {
        // onEvent takes a String label, so the index is converted; index 2 is sent as "2".
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "ratio_pane_root_selected", String.valueOf(index));
    }

    public static void logRatio11Selected() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "ratio_ratio_1_1_selected");
    }

    public static void logRatio43Selected() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "ratio_ratio_4_3_selected");
    }
}
