/*
 * Receives the camera's auto-focus result and only writes a debug line with the outcome under the
 * CameraManager tag.
 */
package com.nordetix.selfiecamera.bean;

import android.hardware.Camera;
import android.util.Log;

/**
 * Auto-focus result of CameraManager; only logged, continuous focus keeps running.
 */
class FocusCallbackHandler implements Camera.AutoFocusCallback {
    final CameraManager cameraManager;

    FocusCallbackHandler(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Log.d("CameraManager", "auto focus " + (success ? "succeeded" : "failed"));
    }
}
