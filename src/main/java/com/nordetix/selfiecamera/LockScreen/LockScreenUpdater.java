/*
 * Redraws the lock screen's date, time, battery bar, percentage and charging label. A level of 100
 * shows the complete message, whatever the charging state. Otherwise the label is empty when the
 * device is not charging and shows the charging text when it is.
 */
package com.nordetix.selfiecamera.LockScreen;

import com.nordetix.tf.selfiecamera.R;

class LockScreenUpdater implements Runnable {
    final LockScreenActivity activity;

    LockScreenUpdater(LockScreenActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.monthText.setText(activity.formatTime("MM/ dd EE"));
        activity.hourText.setText(activity.formatTime("HH : mm"));
        activity.progressBar.setProgress(activity.getBatteryLevel());
        activity.batteryText.setText(activity.getBatteryLevel() + "");
        if (activity.getBatteryLevel() == 100) {
            activity.chargingText.setText(R.string.str_charge_complete);
        } else if (!activity.isCharging()) {
            activity.chargingText.setText("");
        } else {
            activity.chargingText.setText(R.string.str_charging);
        }
    }
}
