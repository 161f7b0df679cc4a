/*
 * Handles the broadcasts that LockScreenActivity registers for. Each time tick redraws the screen,
 * a power disconnect closes it with no exit animation, and a power connect is only logged. A time
 * change matches no branch and is ignored.
 */
package com.nordetix.selfiecamera.LockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LockScreenReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    LockScreenReceiver(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            activity.updateViews();
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            Log.e("devlog", "LockScreenActivity ACTION_POWER_CONNECTED");
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)){
            Log.e("devlog", "LockScreenActivity ACTION_POWER_DISCONNECTED");
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
