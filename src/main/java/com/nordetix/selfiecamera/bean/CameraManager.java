/*
 * Drives a single android.hardware.Camera. openCamera releases any open camera, opens the
 * requested id and applies flash, focus, preview size, picture size, preview callback and display
 * rotation in one pass. Preview and picture sizes are picked from the device's supported lists by
 * width relative to the screen and by aspect ratio. The chosen preview size is kept in fields, so
 * each frame reaching onPreviewFrame is forwarded with its dimensions. The camera field and the
 * releasing flag together gate operations through isCameraReady. Failures in preview, capture and
 * release reach the listener as codes 0, 2 and 3.
 */
package com.nordetix.selfiecamera.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.util.SparseArray;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.exceptions.ConnectCameraFailedException;
import com.nordetix.selfiecamera.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class CameraManager implements Camera.PreviewCallback,
		CameraController {
	private CameraListener listener;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	
	/**
	 * Upper bound of a preview size's width relative to the target width.
	 */
	final float maxPreviewRatio = 1.5f;
	/**
	 * Used with previewSizeLimit and previewSizeTolerance as the successive lower bounds passed to
	 * findBestPreviewSize: 0.8, then 0.5, then 0.1 of the target width.
	 */
	final float pictureRatioLimit = 0.8f;
	final float pictureRatioTarget = 0.8f;
	final float previewSizeLimit = 0.5f;
	final float previewSizeTarget = 0.5f;
	final float previewSizeTolerance = 0.1f;
	/**
	 * Largest aspect-ratio difference at which a picture size still counts as matching the chosen
	 * preview size.
	 */
	final float pictureSizeTolerance = 0.1f;
	/**
	 * Kept across parameter changes and reapplied whenever parameters are rebuilt; applyFlashMode
	 * sets it only when the device lists it as supported.
	 */
	private String flashMode = "off";   //null:setNone, auto:setAuto, on:setON, off:setOFF
	/**
	 * Aspect ratio reused by switchCamera; 1.3333 corresponds to 4:3 until setPreviewRatio
	 * replaces it.
	 */
	private float previewRatio=1.3333f;
    private long switchTimestamp=0;
    /**
     * Set in releaseCamera and cleared only after openCamera obtains a new camera, so
     * isCameraReady stays false in between.
     */
    private boolean releasing=false;
    private String sceneMode="sports";
	private Camera.AutoFocusCallback autoFocusCallback=new FocusCallbackHandler(this);
	private final Camera.ShutterCallback shutterCallback=new ShutterCallbackHandler(this);
	private Comparator<Camera.Size> sizeComparator=new SizeComparator(this);
	
	/**
	 * Each frame is forwarded with the current preview size, which applyPreviewSize keeps in step
	 * with the camera parameters.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		com.faceunity.a.a().a(data,previewWidth,previewHeight);
	}
	
	/**
	 * Errors are dropped when no listener has been set.
	 */
	private void notifyError(int what){
		if(listener!=null){
			listener.onCameraError(what);
		}
	}
	
	/**
	 * All settings go out in a single setParameters call, so a value the device rejects fails the
	 * whole configuration, and openCamera turns that into ConnectCameraFailedException.
	 */
	private void configureCamera(int cameraId,Camera camera,float previewRatio){
		Camera.Parameters cameraParams = camera.getParameters();
		applyFlashMode(cameraParams);
        applyFocusMode(cameraParams);
        applySceneMode(cameraParams);
        applyPreviewSize(cameraId, previewRatio, cameraParams);
        
        this.camera.setParameters(cameraParams);
        this.camera.setPreviewCallback(this);
        this.camera.setDisplayOrientation(getDisplayOrientation(cameraId));
	}
	/**
	 * Unsupported modes, or a device reporting no flash modes, leave the current flash setting
	 * untouched.
	 */
	private void applyFlashMode(Camera.Parameters cameraParams) {
		List<String> flashModes = cameraParams.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(this.flashMode)) {
            cameraParams.setFlashMode(this.flashMode);
        }
	}
	private void applyFocusMode(Camera.Parameters cameraParams) {
		List<String> focusModes = cameraParams.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
	}
	private void applySceneMode(Camera.Parameters cameraParams){
		List<String> sceneModes=cameraParams.getSupportedSceneModes() ;
		if(sceneModes!=null&&sceneModes.contains(sceneMode)){
		}
	}
	
	/**
	 * The ratio is stored for later opens; with an open camera the preview and picture sizes are
	 * recomputed and applied at once.
	 */
	@Override
	public void setPreviewRatio(int cameraId,float ratio){
		this.previewRatio=ratio;
		if(camera!=null){
			Camera.Parameters cameraParams=camera.getParameters();
			applyPreviewSize(cameraId,ratio,cameraParams);
			camera.setParameters(cameraParams);
		}
	}
	/**
	 * Target width is screen width times ratio times 0.75: a 1080-pixel screen at ratio 1.3333
	 * gives 1080 x 1.3333 x 0.75 = 1079.97, truncated to 1079. The picture-area floor is
	 * maxImageSize squared divided by the ratio, so maxImageSize 2000 at ratio 1.3333 gives
	 * 3000075 pixels.
	 */
	private void applyPreviewSize(int cameraId,float previewRatio, Camera.Parameters cameraParams) {
		List<Camera.Size> supportedPreviewSizes=cameraParams.getSupportedPreviewSizes();
		int screenWidth=(int) (AppConfig.screenWidth*previewRatio*0.75f);
		Camera.Size previewSize=findBestPreviewSize(supportedPreviewSizes, screenWidth, previewRatio, pictureRatioLimit,previewSizeLimit,previewSizeTolerance);
		cameraParams.setPreviewSize(previewSize.width, previewSize.height);
		previewWidth=previewSize.width;
		previewHeight=previewSize.height;
		com.faceunity.a.a().a(previewWidth, previewHeight);
		List<Camera.Size> supportedPictureSize = cameraParams.getSupportedPictureSizes();
		// Picture candidates are matched against the aspect of the preview size actually chosen,
		// not the requested ratio.
		float previewSizeRatio=(float)previewSize.width/previewSize.height;
		int maxPictureArea=(int) (AppConfig.maxImageSize*(AppConfig.maxImageSize/previewRatio));
		Camera.Size pictureSize = findBestPictureSize(supportedPictureSize, previewSizeRatio, maxPictureArea);
		cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
	}

	/**
	 * Limits are tried in order and the first that admits any size ends the search. A size
	 * qualifies when width divided by target lies strictly between the limit and maxPreviewRatio,
	 * so for target 1079 a 1280-wide size (1.19) passes at 0.8 while a 1920-wide one (1.78) never
	 * does. Among qualifiers the aspect nearest targetRatio wins. Sorting is in place, and stored
	 * indices refer to the sorted order.
	 */
	private Camera.Size findBestPreviewSize(List<Camera.Size> sizes, int target,float targetRatio,float... previewSizeLimits) {
		Collections.sort(sizes, sizeComparator);
		
		
		SparseArray<Float> targetIndexRatioPairs=new SparseArray<Float>();
		for(float limit:previewSizeLimits){
			for(int i=0;i<sizes.size();i++){
				Camera.Size size=sizes.get(i);
				float sizeRatio=(float)size.width/target;
				if(sizeRatio>limit&&sizeRatio<maxPreviewRatio){
					targetIndexRatioPairs.put(i, Math.abs((float)size.width/size.height-targetRatio));
				}
			}
			if(targetIndexRatioPairs.size()!=0){
				break;
			}
		}
		// SparseArray keeps keys ascending, so the strict comparison below resolves ties in favour
		// of the earliest sorted index.
		float minRatioAspect=targetIndexRatioPairs.valueAt(0);
		int optimalIndex=0;
		for(int i=1;i<targetIndexRatioPairs.size();i++){
			float temp=targetIndexRatioPairs.valueAt(i);
			if(temp<minRatioAspect){
				minRatioAspect=temp;
				optimalIndex=i;
			}
		}
		return sizes.get(targetIndexRatioPairs.keyAt(optimalIndex));
	}
	
	/**
	 * Candidates are sizes whose aspect is within pictureSizeTolerance of the preview aspect, or
	 * every size when none is. Among those, sizes with area above the limit are preferred when at
	 * least one exists. The result is the minimum under an AreaComparator built with the limit.
	 */
	private Camera.Size findBestPictureSize(List<Camera.Size> sizes, float previewSizeRatio,int pictureSizeLimmit) {
		Collections.sort(sizes, sizeComparator);
		List<Camera.Size> suitablePictureSize = new ArrayList<Camera.Size>();
		for (Camera.Size size : sizes) {
			float sizeRatio = (float) size.width / size.height;
			if (sizeRatio == previewSizeRatio) {
				suitablePictureSize.add(size);
				continue;
			}
			if (Math.abs(sizeRatio-previewSizeRatio) <= pictureSizeTolerance) {
				suitablePictureSize.add(size);
			}
		}

		if (suitablePictureSize.isEmpty()) {
			suitablePictureSize.addAll(sizes);
		}
		List<Camera.Size> suitabelPictureSizeLimmit=new ArrayList<Camera.Size>();
		for(Camera.Size size:suitablePictureSize){
			int area=size.width*size.height;
			if(area>pictureSizeLimmit){
				suitabelPictureSizeLimmit.add(size);
			}
		}
		if(suitabelPictureSizeLimmit.size()>0){
			suitablePictureSize=suitabelPictureSizeLimmit;
		}
		return Collections.min(suitablePictureSize, new AreaComparator(this,pictureSizeLimmit));
	}
	
	/**
	 * Rotate the camera preview to be aligned with the device orientation.
	 */
	@Override
    public int getDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        
        // Screen rotation is fixed at 0 here, so only the sensor matters: a front sensor at 270
        // gives (360 - 270) % 360 = 90, and a back sensor at 90 gives 90.
        int screenOrientation=0;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (screenOrientation + info.orientation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - screenOrientation + 360) % 360;
        }
        return result;
    }
	
	@Override
	public int[] getCameraIds() {
		// Returns null with no cameras and {0} with exactly one. With more, slot 0 holds a back
		// camera and slot 1 a front one; if several share a facing the highest id wins, and an
		// absent facing leaves its slot at 0.
		final int cameraCount=getCameraCount();
		final int[] cameraIdArray;
		if (cameraCount > 0) {
			if(cameraCount==1){
				cameraIdArray=new int[]{0};
			}else{
				cameraIdArray=new int[2];
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				for (int i = 0; i < cameraCount; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					switch (cameraInfo.facing) {
					case Camera.CameraInfo.CAMERA_FACING_BACK:
						cameraIdArray[0] = i;
						break;
					case Camera.CameraInfo.CAMERA_FACING_FRONT:
						cameraIdArray[1]=i;
						break;
					default:
						break;
					}
				}
			}
		}else{
			cameraIdArray=null;
		}	
		return cameraIdArray;
	}
	
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }
	
	@Override
	public void releaseCamera() {
	    Log.e("CAMERA_BELOW_ANDROID_L", "release camera");
	    // Only a present camera not already being released is released; a failure reports code 3,
	    // and the field is cleared regardless so the next open does not release it again.
	    if (isCameraReady()) {
	        releasing=true;
	        try{
	            releaseCameraInstance(camera);
	        }catch(Throwable e){
	            notifyError(3);
	        }
	        camera=null;
		}
	}
	
	private void releaseCameraInstance(Camera camera){
	    // The callback is detached before stopping so no further frames reach onPreviewFrame for a
	    // camera about to be released.
	    camera.setPreviewCallback(null);
	    camera.stopPreview();
	    Log.e("camera", "start release");
	    camera.release();
	    Log.e("camera", "release over");
	}
	

	@Override
	public Camera getCamera() {
		return camera;
	}

	/**
	 * The preview size in use, as "widthxheight"; logged with each capture.
	 */
	public Object getPreview() {
		return previewWidth + "x" + previewHeight;
	}

	public int getPreviewWidth() {
		return previewWidth;
	}

	public int getPreviewHeight() {
		return previewHeight;
	}

	/**
	 * Takes a picture; the JPEG goes to jpegCallback. Returns false when no camera is ready.
	 */
	public boolean takePicture(Camera.PictureCallback jpegCallback) {
		if (!isCameraReady()) {
			return false;
		}
		try {
			// Only a shutter callback and the JPEG callback are registered; raw data is not
			// requested.
			camera.takePicture(shutterCallback, null, jpegCallback);
			return true;
		} catch (Throwable e) {
			notifyError(2);
			return false;
		}
	}

	@Override
    public void switchCamera(int cameraId) throws ConnectCameraFailedException {
	    Log.e("CAMERA_BELOW_ANDROID_L", "camera change");
        // Reopens with the ratio last given to setPreviewRatio, then passes the new camera's
        // display orientation on.
        openCamera(cameraId, previewRatio);
		com.faceunity.a.a().a(getDisplayOrientation(cameraId));
	}

	/**
	 * 先释放摄像头，再重新打开并配置摄像头
	 * @throws ConnectCameraFailedException 建立连接失败抛出此异常
	 */
	public void openCamera(final int cameraId,float previewRatio) throws ConnectCameraFailedException {
	    // Any exception, from opening or from configuration, is rethrown as
	    // ConnectCameraFailedException after its stack trace is printed.
	    try{
	        releaseCamera();
	        camera=Camera.open(cameraId);
	        // Cleared only after Camera.open succeeds, so releasing stays set when opening throws.
	        releasing=false;
	        configureCamera(cameraId,camera,previewRatio);
	    }catch(Exception e){
	        e.printStackTrace();
	        throw new ConnectCameraFailedException();
	    }
	}
	
	@Override
	public int getScreenOrientation(Activity activity,int cameraId) {
	    // Unlike getDisplayOrientation, this uses the live display rotation: a front sensor at 270
	    // with rotation 90 gives (90 + 270) % 360 = 0, then 0; a back sensor at 90 with rotation
	    // 90 gives (90 - 90 + 360) % 360 = 0.
	    int screenOrientation = OrientationUtils.getDisplayRotation();
	    Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (screenOrientation + info.orientation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - screenOrientation + 360) % 360;
        }
        return result;
	}

	@Override
	public void stopPreview() {
	}
	
	@Override
	public void startPreview() {
		if (isCameraReady()) {
			try{
				camera.startPreview();
			}catch(Throwable e){
				notifyError(0);
			}
		}
	}
	
	private boolean isCameraReady(){
		return camera!=null&&!releasing;
	}
	
	@Override
	public void setFlashMode(int modeButtonId) {
        // Button id 2 maps to off, 3 to on, and any other id to auto.
        String mode = "auto"; // default to auto
        switch (modeButtonId) {
            case 2:
                mode = "off";
                break;
            case 3:
                mode = "on";
                break;
			default:
				break;
        }
        this.flashMode = mode;
        // Applied immediately when a camera object exists; otherwise it takes effect at the next
        // configureCamera.
        if(camera!=null){
        	Camera.Parameters cameraParams=camera.getParameters();
        	applyFlashMode(cameraParams);
        	camera.setParameters(cameraParams);
        }
	}

	@Override
	public void setListener(CameraListener listener) {
		this.listener=listener;
	}
}
