package com.nordetix.selfiecamera.bean;

import android.graphics.RectF;

/**
 * A single shot's raw JPEG with its capture settings; handed to the editor as BitmapHolder type 2.
 */
public class PhotoInfo extends PaneResult {
    /**
     * Takes the same arguments as PaneResult's raw constructor; orientation becomes its rotation.
     */
    public PhotoInfo(Filter filter, float scale, RectF cropRect, byte[] data, int orientation, boolean mirror, boolean flip) {
        super(filter, scale, cropRect, data, orientation, mirror, flip);
    }
}
