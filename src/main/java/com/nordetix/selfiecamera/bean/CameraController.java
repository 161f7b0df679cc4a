/*
 * Declares the camera operations the app drives: switching and releasing a camera by id, preview
 * start and stop, flash and preview ratio settings, camera id lookup, and preview rotation.
 */
package com.nordetix.selfiecamera.bean;

import android.app.Activity;
import android.hardware.Camera;

import com.nordetix.selfiecamera.exceptions.ConnectCameraFailedException;

public interface CameraController {
	void startPreview();
	
	void stopPreview();
	
	void switchCamera(int cameraId) throws ConnectCameraFailedException;
	
	Camera getCamera();
	
	void releaseCamera();
	
	void setListener(CameraListener listener);
	
	void setPreviewRatio(int cameraId, float ratio);
	
	void setFlashMode(int flashMode);
	
	int[] getCameraIds();
	
	int getDisplayOrientation(int cameraId);
	
	int getScreenOrientation(Activity activity,int cameraId);
}
