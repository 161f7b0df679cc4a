package com.nordetix.selfiecamera.report;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Error events. Each one is recorded as an analytics event.
 */
public class ErrorReporter {
    /**
     * Counts each failed save; no detail about the failure is attached.
     */
    public static void onSaveFailed() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "save_failed");
    }
}
