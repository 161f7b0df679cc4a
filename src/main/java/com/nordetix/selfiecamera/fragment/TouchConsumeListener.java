/*
 * Touch listener for the filter fragment's root view that returns true for every event, so touches
 * stop there.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {

    final FilterListFragment outerFragment;

    TouchConsumeListener(FilterListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
