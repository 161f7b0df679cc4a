/*
 * Sorts camera sizes for CameraManager, e.g. 640x480, 640x640 and 1280x720 come out in that order.
 * Only sizes equal in both dimensions compare as 0, and the manager reference plays no part in the
 * order.
 */
package com.nordetix.selfiecamera.bean;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Ascending by width, then by height.
 */
class SizeComparator implements Comparator<Camera.Size> {
    final CameraManager cameraManager;

    SizeComparator(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public int compare(Camera.Size lhs, Camera.Size rhs) {
        if (lhs.width != rhs.width) {
            return lhs.width < rhs.width ? -1 : 1;
        }
        if (lhs.height != rhs.height) {
            return lhs.height < rhs.height ? -1 : 1;
        }
        return 0;
    }
}
