package com.nordetix.adlibrary;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Records each ad show by its unit key.
 */
public class AdStats {
    public static void recordShow(Context context, Object adKey) {
        // A null key is sent as the text "null".
        MobclickAgent.onEvent(context, "ad_show", String.valueOf(adKey));
    }
}
