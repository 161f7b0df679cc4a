package com.nordetix.selfiecamera.bean;

/**
 * Camera error sink: 0 = preview could not start, 3 = release failed.
 */
public interface CameraListener {
    /**
     * Only a code is passed on; the cause itself is not.
     */
    void onCameraError(int what);
}
