/*
 * Forwards each level picked in SkinLevelSelectView to com.faceunity.a.a().a as a float after
 * logging the change; FilterFragment sets the selector's first level from com.faceunity.a.a().d(),
 * rounded.
 */
package com.nordetix.selfiecamera.fragment;

import com.nordetix.selfiecamera.analytics.BeautyEventTracker;
import com.nordetix.selfiecamera.widget.OnSkinLevelSelectListener;

class SkinLevelCallback implements OnSkinLevelSelectListener {
    final FilterFragment fragment;

    SkinLevelCallback(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSkinLevelChanged(int newLevel) {
        BeautyEventTracker.logSkinLevelChanged();
        // The whole level is widened to float unchanged, for example 3 becomes 3.0f.
        com.faceunity.a.a().a((float) newLevel);
    }
}
