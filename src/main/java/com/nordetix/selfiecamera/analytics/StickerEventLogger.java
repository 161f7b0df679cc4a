package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Sticker events. Each one is recorded as an analytics event.
 */
public class StickerEventLogger {
    public static void logStickerSelected() {
        // The event key is the name in the analytics reports.
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "sticker_selected");
    }

    public static void logStickersDeleted() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "stickers_deleted");
    }
}
