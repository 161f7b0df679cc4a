package com.nordetix.selfiecamera.utils;

/**
 * Device orientation (0, 90, 180, 270 degrees clockwise, kept up to date by the camera screen)
 * and the rotation that keeps views upright in a portrait-locked screen.
 */
public class OrientationUtils {
    private static int orientation = 0;
    private static int displayRotation = 0;

    /**
     * Snaps a raw sensor angle to 0, 90, 180 or 270; e.g. 50 gives 90 and 330 gives 0.
     */
    public static int snap(int degrees) {
        // Java's % keeps the sign, so -30 must become 330, not -30.
        int normalized = ((degrees % 360) + 360) % 360;
        // +45 rounds to the nearest quarter: 44 gives 0, 45 gives 90. 315..359 reach 360, which %
        // 360 folds to 0.
        return ((normalized + 45) / 90 * 90) % 360;
    }

    /**
     * Stores the device orientation; returns true when it changed.
     */
    public static boolean setOrientation(int degrees) {
        int snapped = snap(degrees);
        if (snapped == orientation) {
            return false;
        }
        orientation = snapped;
        return true;
    }

    public static int getOrientation() {
        return orientation;
    }

    /**
     * Display rotation in degrees (Surface.ROTATION_* times 90).
     */
    public static void setDisplayRotation(int degrees) {
        // Stored as given, neither snapped nor checked.
        displayRotation = degrees;
    }

    public static int getDisplayRotation() {
        return displayRotation;
    }

    /**
     * View rotation that undoes the device turn: device at 90 gives -90 (as 270).
     */
    public static float getRotation() {
        // % 360 makes orientation 0 give 0 rather than 360.
        return (360 - orientation) % 360;
    }
}
