package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Menu, save and share events. Each one is recorded as an analytics event.
 */
public class StickerEventTracker {
    public static void logMenuClosed() {
        // The event keys are names in the analytics reports; keep them stable.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "menu_closed");
    }

    public static void logSaveClick() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "save_click");
    }

    public static void logShareClick() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "share_click");
    }
}
