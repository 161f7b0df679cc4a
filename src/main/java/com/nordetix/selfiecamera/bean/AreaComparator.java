package com.nordetix.selfiecamera.bean;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders sizes by how far their area is from the target area, so the minimum is the closest one;
 * equal distances go to the larger size.
 */
class AreaComparator implements Comparator<Camera.Size> {
    final CameraManager cameraManager;
    private final int targetArea;

    AreaComparator(CameraManager cameraManager, int targetArea) {
        this.cameraManager = cameraManager;
        this.targetArea = targetArea;
    }

    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        // The areas are computed in long so the product and difference cannot overflow int.
        long lhsArea = (long) lhs.width * lhs.height;
        long rhsArea = (long) rhs.width * rhs.height;
        long lhsDiff = Math.abs(lhsArea - targetArea);
        long rhsDiff = Math.abs(rhsArea - targetArea);
        if (lhsDiff != rhsDiff) {
            // For example, with a target of 2,000,000: 1920×1080 is off by 73,600 and 1600×1200 by
            // 80,000, so 1920×1080 sorts first.
            return lhsDiff < rhsDiff ? -1 : 1;
        }
        // On a tie, the larger area sorts first.
        return lhsArea == rhsArea ? 0 : (lhsArea > rhsArea ? -1 : 1);
    }
}
