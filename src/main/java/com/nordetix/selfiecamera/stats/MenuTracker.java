package com.nordetix.selfiecamera.stats;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Quick settings events of the second event set. Each one is recorded as an analytics event.
 */
public class MenuTracker {
    /**
     * Same actions as MenuEvents under separate ids; this set has no camera switch event.
     */
    public static void onDelayClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "quick_settings_delay_clicked");
    }

    public static void onFlashClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "quick_settings_flash_clicked");
    }

    public static void onLomoClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "quick_settings_lomo_clicked");
    }

    public static void onSettingClicked() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "quick_settings_setting_clicked");
    }
}
