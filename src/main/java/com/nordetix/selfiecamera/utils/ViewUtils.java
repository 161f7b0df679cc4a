package com.nordetix.selfiecamera.utils;

import android.view.View;

/**
 * Keeps views upright when the device turns while the screen stays portrait.
 */
public class ViewUtils {

    /**
     * Rotates the view to OrientationUtils.getRotation(), taking the short way round.
     */
    public static void rotateWithScreen(View view) {
        if (view == null) {
            return;
        }
        float target = OrientationUtils.getRotation();
        // Earlier calls can leave rotation beyond 360; % brings it into (-360, 360).
        float current = view.getRotation() % 360;
        // For example, current 350 and target 0 give -350, turned into +10.
        float delta = target - current;
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        // The result may leave 0..360, e.g. 360 in that example.
        view.setRotation(current + delta);
    }
}
