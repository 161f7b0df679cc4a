package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct;

import android.graphics.PointF;

import java.util.List;

/**
 * One collage template: a polygon per photo slot, points as fractions (0..1) of the collage.
 */
public class CollageViewDataSet {
    /**
     * Kept as given, not copied, so the caller's later changes to the list show here.
     */
    private final List<PointF[]> borderPoints;

    public CollageViewDataSet(List<PointF[]> borderPoints) {
        this.borderPoints = borderPoints;
    }

    public List<PointF[]> getBorderPoints() {
        return borderPoints;
    }
}
