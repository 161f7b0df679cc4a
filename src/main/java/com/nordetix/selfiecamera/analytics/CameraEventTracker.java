package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Camera events. Each one is recorded as an analytics event.
 */
public class CameraEventTracker {
    public static void logPreview(Object preview) {
        // A null preview is recorded as the text "null".
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "preview", String.valueOf(preview));
    }
}
