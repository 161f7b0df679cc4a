/*
 * Consumes every touch event on the MoreFragment panel root, since onTouch always returns true.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.MotionEvent;
import android.view.View;

class MoreTouchListener implements View.OnTouchListener {

    final MoreFragment fragment;

    MoreTouchListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
