/*
 * Always returns true from onTouch, so the view it is attached to consumes every touch event and
 * none falls through.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.MotionEvent;
import android.view.View;

class RatioTouchListener implements View.OnTouchListener {

    final RatioListFragment fragment;

    RatioTouchListener(RatioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
