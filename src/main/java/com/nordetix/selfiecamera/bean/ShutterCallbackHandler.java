package com.nordetix.selfiecamera.bean;

import android.hardware.Camera;
import android.util.Log;

/**
 * Shutter moment of CameraManager's takePicture; the system plays the shutter sound.
 */
class ShutterCallbackHandler implements Camera.ShutterCallback {
    final CameraManager cameraManager;

    ShutterCallbackHandler(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onShutter() {
        // Only logged; nothing else waits for this moment.
        Log.d("CameraManager", "shutter");
    }
}
