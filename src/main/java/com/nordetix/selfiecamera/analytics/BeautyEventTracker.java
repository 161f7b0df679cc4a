/*
 * Static helpers that each send one fixed event id through MobclickAgent, using the application
 * instance as context. The two level-changed events carry no level value, so only how often they
 * happen is recorded.
 */
package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Beauty panel events. Each one is recorded as an analytics event.
 */
public class BeautyEventTracker {
    public static void logBeautyTabClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "beauty_beauty_tab_clicked");
    }

    public static void logMenuBackClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "beauty_menu_back_clicked");
    }

    public static void logShapeLevelChanged() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "beauty_shape_level_changed");
    }

    public static void logShapeTabClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "beauty_shape_tab_clicked");
    }

    public static void logSkinLevelChanged() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "beauty_skin_level_changed");
    }
}
