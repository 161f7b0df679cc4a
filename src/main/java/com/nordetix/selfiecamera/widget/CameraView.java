package com.nordetix.selfiecamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordetix.filter.opengl.callback.BitmapCallback;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.render.GLRenderer;
import com.nordetix.filter.opengl.render.ScreenshotCallback;
import com.nordetix.filter.opengl.render.ScreenshotTask;
import com.nordetix.filter.opengl.source.FrameCallback;
import com.nordetix.filter.opengl.source.RenderSurface;
import com.nordetix.filter.opengl.source.TextureSize;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.bean.BitmapCreator;
import com.nordetix.selfiecamera.bean.CameraManager;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterChangeListener;
import com.nordetix.selfiecamera.bean.FilterConfig;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.bean.PaneBitmapBuilder;
import com.nordetix.selfiecamera.bean.PaneResult;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;
import com.nordetix.selfiecamera.exceptions.ConnectCameraFailedException;

/**
 * The camera preview: a GLSurfaceView drawn by GLRenderer from the camera's frames (this view is
 * the renderer's frame source), the CameraManager, and the PaneBitmapBuilder of a split shot. It
 * is the BitmapCreator that composes the split picture for the editor. A horizontal swipe goes to
 * the next or previous filter.
 */
public class CameraView extends FrameLayout implements BitmapCreator, RenderSurface, FilterChangeListener {
    private static final String TAG = "CameraView";
    /**
     * Shortest horizontal swipe, as a fraction of the view width, that changes the filter.
     */
    static final float MIN_SWIPE_FRACTION = 0.2f;

    private final CameraManager cameraManager = new CameraManager();
    private GLSurfaceView glView;
    private GLRenderer renderer;
    private SurfaceTexture surfaceTexture;
    private PaneBitmapBuilder paneBuilder;
    private float downX;
    private float downY;
    /**
     * -1 until a camera opens. It is kept after releaseCamera.
     */
    private int cameraId = -1;
    /**
     * False while a picture is taken or a camera is reopened, so isReady refuses new shots then.
     */
    private boolean previewing;
    /**
     * Height / width 4:3, the same as getFrameRatio's fallback.
     */
    private float previewRatio = 1.3333f;
    /**
     * Whole frame until setPreviewRatio.
     */
    private RectF cropRect = new RectF(0, 0, 1, 1);

    public CameraView(Context context) {
        super(context);
        init(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        renderer = new GLRenderer(this);
        renderer.setFrameCallback(new FrameCallback() {
            @Override
            public void onFrameReady() {
                // requestRender may be called from any thread, including the renderer's.
                glView.requestRender();
            }
        });
        glView = new GLSurfaceView(context);
        // Must come before setRenderer; GLSurfaceView rejects it afterwards.
        glView.setEGLContextClientVersion(2);
        // Drawn continuously: the renderer's FrameCallback fires once, when frames start arriving.
        glView.setRenderer(renderer);
        addView(glView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public GLRenderer getRenderer() {
        return renderer;
    }

    /**
     * True once a camera is open and its preview started.
     */
    public boolean isReady() {
        return previewing && cameraManager.getCamera() != null;
    }

    /**
     * Opens the camera at index (0 = back, 1 = front) of CameraManager.getCameraIds(); with one
     * camera that one is used.
     */
    public void openCamera(int index) throws ConnectCameraFailedException {
        int[] ids = cameraManager.getCameraIds();
        if (ids == null) {
            throw new ConnectCameraFailedException();
        }
        // Clamped: index 1 on a one-camera device gives ids[0], and a negative index gives the
        // first id.
        int id = ids[Math.max(0, Math.min(index, ids.length - 1))];
        // Cleared first so isReady stays false while the camera changes.
        previewing = false;
        cameraManager.openCamera(id, previewRatio);
        // Set only after openCamera returns; if it throws, the previous id stays.
        cameraId = id;
        // Attaches only if the texture already exists. Otherwise prepare() does it once the
        // renderer makes it.
        attachPreviewTexture();
        // The renderer makes its texture and framebuffers for this source on the GL thread.
        renderer.setSource(this);
        com.faceunity.a.a().a(cameraManager.getDisplayOrientation(id));
    }

    public void switchCamera(int index) throws ConnectCameraFailedException {
        // openCamera alone leaves the preview stopped.
        openCamera(index);
        startPreview();
    }

    public void startPreview() {
        // Without a camera, previewing stays false.
        if (cameraManager.getCamera() != null) {
            cameraManager.startPreview();
            previewing = true;
        }
    }

    public void releaseCamera() {
        // Cleared before release so isReady turns false first.
        previewing = false;
        cameraManager.releaseCamera();
    }

    public boolean isFrontCamera() {
        if (cameraId < 0) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private void attachPreviewTexture() {
        Camera camera = cameraManager.getCamera();
        // Needs both camera and texture. openCamera and prepare both call this, so whichever comes
        // second attaches. A failure is only logged.
        if (camera != null && surfaceTexture != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (Exception e) {
                Log.e(TAG, "preview texture", e);
            }
        }
    }

    /**
     * Sets the shown ratio (height / width): the camera picks a fitting preview size, the view
     * takes that shape and the renderer crops the frames to it.
     */
    public void setPreviewRatio(float ratio) {
        previewRatio = ratio;
        // Without an open camera the ratio is just stored for the next openCamera.
        if (cameraId >= 0 && cameraManager.getCamera() != null) {
            cameraManager.setPreviewRatio(cameraId, ratio);
        }
        // getFrameRatio must run after the camera changed its preview size, or the crop is
        // computed for the old frame.
        cropRect = computeCropRect(getFrameRatio(), ratio);
        // The renderer gets its own copy; later changes to cropRect do not reach it.
        renderer.setCropRect(new RectF(cropRect));
        requestLayout();
    }

    public float getPreviewRatio() {
        return previewRatio;
    }

    public RectF getCropRect() {
        // A copy, so callers cannot change the view's crop.
        return new RectF(cropRect);
    }

    /**
     * Height / width of the upright camera frame; the sensor is landscape, so width / height of
     * the preview size. 4:3 when no camera is open.
     */
    float getFrameRatio() {
        int w = cameraManager.getPreviewWidth();
        int h = cameraManager.getPreviewHeight();
        if (w <= 0 || h <= 0) {
            return 1.3333f;
        }
        // max / min gives the same result for 1280x720 and 720x1280: 1.7778.
        return Math.max(w, h) / (float) Math.min(w, h);
    }

    /**
     * Centered part of a frame of frameRatio (height / width) that has the target ratio, in
     * fractions: a 4:3 frame shown 1:1 keeps rows 0.125..0.875.
     */
    public static RectF computeCropRect(float frameRatio, float targetRatio) {
        // A zero or negative ratio keeps the whole frame.
        if (targetRatio <= 0 || frameRatio <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        // A flatter target keeps full width and cuts top and bottom. A taller one keeps full
        // height and cuts the sides: 4:3 shown 16:9 keeps columns 0.125..0.875.
        if (targetRatio < frameRatio) {
            float h = targetRatio / frameRatio;
            return new RectF(0, (1 - h) / 2, 1, (1 + h) / 2);
        } else {
            float w = frameRatio / targetRatio;
            return new RectF((1 - w) / 2, 0, (1 + w) / 2, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // For example, 1080 wide at 1.3333 gives 1440 high.
        int height = Math.round(width * previewRatio);
        // Capped to the parent's limit; the view's shape then differs from previewRatio.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = maxHeight;
        }
        // Both exact, so the MATCH_PARENT GL view gets this size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Takes a picture; the JPEG goes to the callback. False when no camera is ready.
     */
    public boolean takePicture(Camera.PictureCallback callback) {
        if (!isReady()) {
            return false;
        }
        // The camera stops its preview for a picture, so isReady must be false until it restarts.
        // It is restored only when takePicture did not start.
        previewing = false;
        boolean taken = cameraManager.takePicture(callback);
        if (!taken) {
            previewing = true;
        }
        return taken;
    }

    /**
     * Reads the next drawn frame back as a bitmap. False while the GL view has no size (nothing is
     * drawn then, e.g. off screen).
     */
    public boolean takeScreenshot(final BitmapCallback callback) {
        if (renderer.getViewWidth() <= 0 || renderer.getViewHeight() <= 0) {
            return false;
        }
        renderer.queueAfterDraw(new ScreenshotTask(renderer, new ScreenshotCallback() {
            @Override
            public void onScreenshot(Bitmap bitmap) {
                callback.onBitmapReady(bitmap);
            }
        }));
        // Makes sure a frame is drawn so the queued task runs.
        glView.requestRender();
        return true;
    }

    /**
     * Starts a split shot with the given layout, or returns to single shots with null.
     */
    public void setPaneRoot(PhotoPaneRoot root) {
        // A new builder each time, so panes taken for an earlier layout are dropped.
        paneBuilder = root == null ? null : new PaneBitmapBuilder(root);
    }

    public PaneBitmapBuilder getPaneBuilder() {
        return paneBuilder;
    }

    public void savePhoto(PhotoPane pane, Bitmap bitmap) {
        // Ignored outside a split shot or without a pane.
        if (paneBuilder != null && pane != null) {
            paneBuilder.putPaneBitmap(pane, bitmap);
        }
    }

    public void savePhoto(PhotoPane pane, Filter filter, RectF cropRect, float scale, int orientation,
                          boolean mirrorX, boolean mirrorY, byte[] data) {
        if (paneBuilder != null && pane != null) {
            paneBuilder.putPaneData(pane, filter, cropRect, scale, orientation, mirrorX, mirrorY, data);
        }
    }

    /**
     * Composes the split picture: from the pane bitmaps when the panes were read back from the
     * preview, else by decoding each pane's JPEG with its filter.
     */
    @Override
    public Bitmap createBitmap(SelfieApplication application) {
        // Read once, so a setPaneRoot during composing cannot swap the builder midway.
        PaneBitmapBuilder builder = paneBuilder;
        if (builder == null || builder.isEmpty()) {
            return null;
        }
        // Pane 0 decides for all panes, so every pane must be stored the same way, as bitmap or as
        // JPEG data.
        PaneResult first = builder.getPaneData(builder.getPane(0));
        if (first != null && first.getBitmap() != null) {
            return builder.buildBitmap(application);
        }
        return builder.buildFilteredBitmap(application);
    }

    /**
     * Puts the filter on the preview; a filter that cannot be read leaves the preview unfiltered.
     */
    public void applyFilter(Filter filter) {
        renderer.clearFilters();
        if (filter == null) {
            return;
        }
        try {
            Object glFilter = filter.getOpenGLFilter(getContext());
            // An object of another type is ignored and the preview stays unfiltered.
            if (glFilter instanceof RenderFilterInf) {
                renderer.addFilter((RenderFilterInf) glFilter);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot apply filter " + filter.getName(), e);
        }
    }

    @Override
    public void onFilterChanged(boolean filterResChanged, Filter filter, FilterConfig config) {
        applyFilter(filter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and the current filter applied, so a filter picked while detached
        // shows.
        FilterManager.addListener(this);
        applyFilter(FilterManager.getCurrentFilter());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so FilterManager holds no detached view.
        FilterManager.removeListener(this);
        super.onDetachedFromWindow();
    }

    public void onResume() {
        // GLSurfaceView needs the activity's onResume and onPause forwarded to it.
        glView.onResume();
    }

    public void onPause() {
        glView.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming the down event is what delivers the later ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Must be mostly horizontal and longer than a fifth of the width: more than 216 px
                // on a 1080 px view.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > getWidth() * MIN_SWIPE_FRACTION) {
                    // Swiping left shows the next filter, swiping right the previous one.
                    if (dx < 0) {
                        FilterManager.nextFilter();
                    } else {
                        FilterManager.previousFilter();
                    }
                }
                return true;
            default:
                // Every other event is consumed too, so nothing reaches the views behind.
                return true;
        }
    }

    // RenderSurface: the camera draws its frames into the renderer's texture.

    @Override
    public void setTextureId(int textureId) {
        if (surfaceTexture != null) {
            // A new texture id replaces the old texture, which is released here.
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public TextureSize getTextureSize() {
        return new TextureSize() {
            @Override
            public int getWidth() {
                // Read on every call, so the size follows camera switches and ratio changes.
                return cameraManager.getPreviewWidth();
            }

            @Override
            public int getHeight() {
                return cameraManager.getPreviewHeight();
            }
        };
    }

    @Override
    public void prepare() {
        // Attaches the camera to the texture just made, if a camera is open.
        attachPreviewTexture();
    }

    @Override
    public void start() {
        startPreview();
    }
}
