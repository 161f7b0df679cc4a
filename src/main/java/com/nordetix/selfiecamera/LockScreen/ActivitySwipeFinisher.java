/*
 * Closes the given activity with no exit animation once a swipe-to-close gesture completes.
 */
package com.nordetix.selfiecamera.LockScreen;

import android.app.Activity;

public class ActivitySwipeFinisher implements SwipeBackListener{

    private Activity activity;

    public ActivitySwipeFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeFinished() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
