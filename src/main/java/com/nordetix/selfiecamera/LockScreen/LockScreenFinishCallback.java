/*
 * Closes the lock screen activity when the ad library reports an action on the ad this callback
 * was set for.
 */
package com.nordetix.selfiecamera.LockScreen;

import com.nordetix.adlibrary.AdCallback;

class LockScreenFinishCallback implements AdCallback {
    final LockScreenActivity activity;

    LockScreenFinishCallback(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdAction() {
        if (this != null){
            activity.finish();
        }
    }
}
