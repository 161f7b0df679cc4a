/*
 * Passes the shape slider's position to com.faceunity.a.a().b and to DynamicStickerModel as a
 * level from 0 to 1, and logs an analytics event when a drag ends.
 */
package com.nordetix.selfiecamera.fragment;

import android.widget.SeekBar;

import com.nordetix.selfiecamera.DynamicSticker.DynamicStickerModel;
import com.nordetix.selfiecamera.analytics.BeautyEventTracker;

class ShapeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FilterFragment fragment;

    ShapeSeekBarListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress runs 0..100, so 75 gives 0.75.
        float shapeLevel = progress / 100.0f;
        // Runs on every change, including calls from setProgress in initViews where fromUser is
        // false, so both targets always match the slider.
        com.faceunity.a.a().b(shapeLevel);
        DynamicStickerModel.getInstance().setFilterShapeLevel(shapeLevel);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Logged once per drag, not once per step of progress.
        BeautyEventTracker.logShapeLevelChanged();
    }
}
