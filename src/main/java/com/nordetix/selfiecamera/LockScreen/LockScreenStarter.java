package com.nordetix.selfiecamera.LockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordetix.selfiecamera.ApplicationPreference;

/**
 * Opens LockScreenActivity when power is connected and the lock screen setting is on.
 */
public class LockScreenStarter extends BroadcastReceiver {

    /**
     * Registered in code at app start by ComponentManager: POWER_CONNECTED is not delivered to manifest receivers.
     */
    public static void register(Context context) {
        // Each call registers another receiver, and then one power connect opens the screen once
        // per receiver.
        context.registerReceiver(new LockScreenStarter(), new IntentFilter(Intent.ACTION_POWER_CONNECTED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) && ApplicationPreference.isShowLockScreen()) {
            Intent lockIntent = new Intent(context, LockScreenActivity.class);
            // Needed to start an activity from a receiver's context, which is not an Activity.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockIntent);
        }
    }
}
