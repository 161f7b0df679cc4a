/*
 * When run, hides MainActivity's hint view with INVISIBLE, which keeps the space it takes in the
 * layout.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;

class HideViewRunnable implements Runnable {
    final MainActivity activity;

    HideViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hintView.setVisibility(View.INVISIBLE);
    }
}
