/*
 * The click handler for PermissionRequestActivity's retry control. It requests again the same
 * permissions stored on the activity.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;

class PermissionRetryListener implements View.OnClickListener {
    final PermissionRequestActivity activity;

    PermissionRetryListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestPermission(activity.permissions);
    }
}
