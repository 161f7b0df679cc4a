/*
 * A dialog dismiss listener for MainActivity whose onDismiss does nothing, so dismissing the
 * dialog triggers no extra action.
 */
package com.nordetix.selfiecamera.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
