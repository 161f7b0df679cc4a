package com.nordetix.selfiecamera.push;

import android.content.Context;
import android.content.Intent;

import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.activity.SplashActivity;

import java.util.Map;

/**
 * Handles a push message: one about a new filter opens the filter store, any other opens the app.
 */
public class PushMessageHandler {
    public static final String KEY_TYPE = "type";
    public static final String TYPE_NEW_FILTER = "new_filter";

    public void onMessageReceived(Context context, Map<String, String> data) {
        Intent intent;
        // The constant goes first so a message without a type opens the splash screen instead of
        // throwing.
        if (TYPE_NEW_FILTER.equals(data.get(KEY_TYPE))) {
            intent = new Intent(context, FilterStoreActivity.class);
            intent.putExtra("start_from_main", false);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }
        // Needed because the context may not be an activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
