/*
 * Runs the camera screen and its shot flow. onResume bumps initToken and posts MainInitRunnable.
 * doOpenCamera and doStartPreview ignore a token older than the latest bump, so work queued before
 * a pause never touches the released camera. A shutter press goes through onShutterClicked and
 * startCountdown, then onTick or a posted runnable, into capture. capture sets the filter, crop,
 * rotation and mirroring on a PictureCallback and takes a picture, falling back to a preview
 * screenshot. The capturing flag blocks new shots until restartPreview, handleResult or onPause
 * clears it; handleResult chains the panes of a split shot. The four panels are added once,
 * hidden, and switched by showPage.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.controller.RatingDialog;
import com.nordetix.selfiecamera.controller.RatingUsController;
import com.nordetix.selfiecamera.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.selfiecamera.analytics.FilterEventTracker;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.bean.CameraListener;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.bean.PaneBitmapBuilder;
import com.nordetix.selfiecamera.bean.PhotoInfo;
import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.selfiecamera.bean.PhotoPaneRoot;
import com.nordetix.selfiecamera.exceptions.ConnectCameraFailedException;
import com.nordetix.selfiecamera.fragment.BaseFragment;
import com.nordetix.selfiecamera.fragment.FilterFragment;
import com.nordetix.selfiecamera.fragment.FilterListFragment;
import com.nordetix.selfiecamera.fragment.FilterSelectListener;
import com.nordetix.selfiecamera.fragment.FilterListSelectListener;
import com.nordetix.selfiecamera.fragment.MoreFragment;
import com.nordetix.selfiecamera.fragment.MoreFragmentListener;
import com.nordetix.selfiecamera.fragment.RatioListFragment;
import com.nordetix.selfiecamera.fragment.RatioListFragmentListener;
import com.nordetix.selfiecamera.utils.CountdownTimer;
import com.nordetix.selfiecamera.utils.OrientationUtils;
import com.nordetix.selfiecamera.utils.TickListener;
import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.selfiecamera.utils.ViewUtils;
import com.nordetix.selfiecamera.widget.CameraView;
import com.nordetix.selfiecamera.widget.CaptureIndicator;
import com.nordetix.selfiecamera.widget.CaptureLayout;
import com.nordetix.selfiecamera.widget.PictureCallback;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;

/**
 * The camera screen: live preview, shutter with delay countdown, single and split shots, and the
 * panels (filter strip, filter/beauty panel, ratio list, quick settings) laid over the bottom.
 * Pages: 0 = no panel, 1 = filter strip, 2 = ratio list, 3 = quick settings, 4 = filter/beauty.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, FilterSelectListener,
        FilterListSelectListener, RatioListFragmentListener, MoreFragmentListener, TickListener, CameraListener {
    private static final String TAG = "MainActivity";
    public static final int PAGE_NONE = 0;
    public static final int PAGE_FILTER_LIST = 1;
    public static final int PAGE_RATIO = 2;
    public static final int PAGE_MORE = 3;
    public static final int PAGE_FILTER = 4;
    /**
     * How long the swipe hint stays on screen.
     */
    static final long HINT_DURATION = 3000;
    /**
     * Indexed by the PAGE_ constants; slot 0 is empty because PAGE_NONE has no panel. Both arrays
     * must keep the page order.
     */
    private static final String[] PANEL_TAGS = {null, "filter_list", "ratio_list", "more", "filter"};
    private static final int[] PANEL_CONTAINERS = {0, R.id.fl_panel_filter_list, R.id.fl_panel_ratio,
            R.id.fl_panel_more, R.id.fl_panel_filter};

    /**
     * Bumped on every resume and pause; a camera open queued before the last bump is dropped.
     */
    static int initToken;

    CameraView cameraView;
    CaptureLayout captureLayout;
    CaptureIndicator captureIndicator;
    PhotoPane currentPane;
    View hintView;
    boolean skipUpdate;
    long startTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gets the save thread's results for the single shot and message 1002 when no shot could
     * start; onDestroy clears its queue.
     */
    private CaptureHandler captureHandler;
    private final CountdownTimer countdownTimer = new CountdownTimer();
    private OrientationEventListener orientationListener;
    private PictureCallback saveCaptureListener;
    private TextView countdownView;
    private View menuLayout;
    private PhotoPaneRoot paneRoot;
    /**
     * Single-shot preview ratio, 4:3 until the ratio list scrolls to another value; it also seeds
     * the RatioListFragment.
     */
    private float ratio = 1.3333f;
    /**
     * Index into the camera manager's id list, not a raw camera id; cameraIdOrZero clamps it.
     */
    private int cameraIndex;
    private int currentPage = PAGE_NONE;
    /**
     * True from the start of a countdown until the shot is handled, the preview restarts or the
     * activity pauses; onShutterClicked, onTick and the posted capture all check it.
     */
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        cameraView = findViewById(R.id.camera_view);
        captureLayout = findViewById(R.id.capture_layout);
        captureIndicator = findViewById(R.id.capture_indicator);
        hintView = findViewById(R.id.tv_hint);
        countdownView = findViewById(R.id.tv_countdown);
        menuLayout = findViewById(R.id.ll_menu);
        findViewById(R.id.ib_shutter).setOnClickListener(this);
        findViewById(R.id.ib_gallery).setOnClickListener(this);
        findViewById(R.id.ib_ratio).setOnClickListener(this);
        findViewById(R.id.ib_filter).setOnClickListener(this);
        findViewById(R.id.ib_beauty).setOnClickListener(this);
        findViewById(R.id.ib_more).setOnClickListener(this);

        // Both listeners exist before the capture layout gets its default callback, which capture
        // later replaces per shot.
        captureHandler = new CaptureHandler(this);
        saveCaptureListener = new SaveCaptureListener(this);
        captureLayout.setCallback(saveCaptureListener);
        countdownTimer.setListener(this);
        cameraIndex = ApplicationPreference.getCameraId();
        cameraView.getCameraManager().setListener(this);
        cameraView.getCameraManager().setFlashMode(ApplicationPreference.getFlashLightMode());
        cameraView.setPreviewRatio(ratio);
        // Starts in single-shot mode, matching a null paneRoot.
        captureIndicator.setPaneBuilder(null);
        // Stored before orientation events start, so turns computed from the sensor orientation
        // use the current display rotation.
        OrientationUtils.setDisplayRotation(displayRotationDegrees());
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN arrives when the device lies flat. Panels and buttons are
                // turned only when setOrientation returns true.
                if (orientation != ORIENTATION_UNKNOWN && OrientationUtils.setOrientation(orientation)) {
                    dispatchOrientationChanged();
                }
            }
        };
        // With saved state the fragment manager restores the panels itself, so they are not added
        // twice; only the page is reset.
        setupPanels(savedInstanceState == null);
        hintView.setVisibility(View.VISIBLE);
        handler.postDelayed(new HideViewRunnable(this), HINT_DURATION);
        // The rating prompt, when this start meets one of its rules.
        RatingDialog.showIfNeeded(this);
    }

    private int displayRotationDegrees() {
        // Maps the Surface constant to degrees; any other value counts as 0.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Adds every panel hidden, so all are laid out from the start and only shown on demand.
     */
    private void setupPanels(boolean create) {
        if (!create) {
            showPage(PAGE_NONE);
            return;
        }
        // Every panel is added and hidden in one transaction. commitNow makes them findable by tag
        // at once, before showPage or dispatchOrientationChanged look them up.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment[] panels = {null, FilterListFragment.newInstance(), RatioListFragment.newInstanceWithRatio(ratio),
                MoreFragment.newInstance(), new FilterFragment()};
        for (int i = 1; i < panels.length; i++) {
            transaction.add(PANEL_CONTAINERS[i], panels[i], PANEL_TAGS[i]);
            transaction.hide(panels[i]);
        }
        transaction.commitNow();
    }

    private Fragment getPanel(int page) {
        // PAGE_NONE and out-of-range pages have no panel and give null.
        if (page <= PAGE_NONE || page >= PANEL_TAGS.length) {
            return null;
        }
        return getSupportFragmentManager().findFragmentByTag(PANEL_TAGS[page]);
    }

    /**
     * Shows the panel of the page and hides the others; page 0 brings the menu back.
     */
    private void showPage(int page) {
        // Walks every panel so exactly the chosen one is shown; an unknown page hides them all.
        currentPage = page;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 1; i < PANEL_TAGS.length; i++) {
            Fragment panel = getPanel(i);
            if (panel == null) {
                continue;
            }
            if (i == page) {
                transaction.show(panel);
            } else {
                transaction.hide(panel);
            }
        }
        // Allows state loss, so switching pages after the state is saved does not throw; only
        // visibility is lost.
        transaction.commitAllowingStateLoss();
        // INVISIBLE rather than GONE keeps the menu's space, so the layout does not jump when a
        // panel opens.
        menuLayout.setVisibility(page == PAGE_NONE ? View.VISIBLE : View.INVISIBLE);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private void dispatchOrientationChanged() {
        int orientation = OrientationUtils.getOrientation();
        for (int i = 1; i < PANEL_TAGS.length; i++) {
            Fragment panel = getPanel(i);
            // Skips panels whose views are not created yet.
            if (panel instanceof BaseFragment && panel.getView() != null) {
                ((BaseFragment) panel).onOrientationChanged(orientation);
            }
        }
        ViewUtils.rotateWithScreen(findViewById(R.id.ib_gallery));
        ViewUtils.rotateWithScreen(findViewById(R.id.ib_ratio));
        ViewUtils.rotateWithScreen(findViewById(R.id.ib_filter));
        ViewUtils.rotateWithScreen(findViewById(R.id.ib_beauty));
        ViewUtils.rotateWithScreen(findViewById(R.id.ib_more));
        ViewUtils.rotateWithScreen(countdownView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bumped before the init runnable is posted, so any doOpenCamera or doStartPreview
        // carrying an older token is dropped.
        initToken++;
        orientationListener.enable();
        cameraView.onResume();
        handler.post(new MainInitRunnable(this));
    }

    @Override
    protected void onPause() {
        // Bumped first, so a camera open still queued does not run after the camera is released
        // below.
        initToken++;
        // Stopping the countdown and clearing capturing keeps a pending tick or posted capture
        // from shooting while paused.
        countdownTimer.stop();
        capturing = false;
        countdownView.setVisibility(View.GONE);
        orientationListener.disable();
        cameraView.onPause();
        cameraView.releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hint hide, posted captures and capture messages, so none reaches a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        captureHandler.removeCallbacksAndMessages(null);
        // Keeps this session's rating-prompt counters.
        RatingUsController.getInstance().save();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel before leaving the screen.
        if (currentPage != PAGE_NONE) {
            showPage(PAGE_NONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Opens the chosen camera unless a newer resume or pause came in between.
     */
    void doOpenCamera(int token) {
        if (token != initToken) {
            return;
        }
        try {
            // A failed open only logs and toasts; the screen stays up without a camera.
            cameraView.openCamera(cameraIndex);
        } catch (ConnectCameraFailedException e) {
            Log.e(TAG, "cannot open camera " + cameraIndex, e);
            ToastUtil.show(getApplicationContext(), R.string.camera_open_failed, Toast.LENGTH_SHORT);
        }
    }

    void doStartPreview(int token) {
        if (token != initToken) {
            return;
        }
        // Re-applies the ratio already in effect, now that a camera is open.
        cameraView.setPreviewRatio(cameraView.getPreviewRatio());
        cameraView.startPreview();
    }

    /**
     * Single shot unless a split layout is chosen.
     */
    boolean isPhotoCapture() {
        // paneRoot is set by onRatioSelected and cleared by onRatioScrolled.
        return paneRoot == null;
    }

    /**
     * Live preview again after a shot.
     */
    void restartPreview() {
        // Clears capturing so the shutter works again.
        capturing = false;
        captureLayout.resetPreview();
        cameraView.startPreview();
    }

    /**
     * The single shot is stored (BitmapHolder type 2): decode, save and keep it off the UI thread.
     */
    void onPhotoTaken() {
        // Does nothing unless the stored data is a PhotoInfo.
        Object data = BitmapHolder.getData();
        if (!(data instanceof PhotoInfo)) {
            return;
        }
        showWaitingDialog();
        // The thread gets captureHandler so its result comes back on the main thread.
        new PhotoInfoSaveThread(this, (PhotoInfo) data, captureHandler).start();
    }

    /**
     * The single shot is in the gallery: preview it (its editor is one of the preview's options).
     */
    void onImageSaved(File file) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra(PreviewActivity.EXTRA_PHOTO_PATH, file.getPath());
        startActivity(intent);
    }

    /**
     * After a pane is stored: true while panes are left (the next one is shot after the pane
     * spacing time), false when the split shot is complete and goes to the editor. cancel drops
     * the remaining panes.
     */
    boolean handleResult(boolean cancel) {
        // Cleared first so the next pane's countdown, or a new press, can start.
        capturing = false;
        PaneBitmapBuilder builder = cameraView.getPaneBuilder();
        // No split layout means nothing is left to chain.
        if (builder == null) {
            return false;
        }
        // getCurrentPane is the next unfilled pane and null once all are filled. Example with two
        // panes: after the first, pane two is current, so the preview takes its ratio and the pane
        // spacing countdown starts; after the second, it is null and the editor opens.
        currentPane = cancel ? null : builder.getCurrentPane();
        if (currentPane != null) {
            cameraView.setPreviewRatio(currentPane.getRatio());
            cameraView.startPreview();
            startCountdown(ApplicationPreference.getPhotoPanesSpaceTime());
            return true;
        }
        if (cancel) {
            // Cancel restarts the layout from its first pane and redraws the indicator.
            builder.clearPaneData();
            currentPane = builder.getCurrentPane();
            captureIndicator.update();
            return false;
        }
        // The caller stores the camera view as the BitmapCreator (type 1) before the editor reads it.
        startActivity(new Intent(this, ImagePostProductionActivity.class));
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_shutter) {
            onShutterClicked();
        } else if (id == R.id.ib_gallery) {
            Intent intent = new Intent(this, NewCollagePhotoSelectActivity.class);
            // Opens the collage picker in gallery mode.
            intent.putExtra(NewCollagePhotoSelectActivity.OPEN_FROM_GALLERY, true);
            startActivity(intent);
        } else if (id == R.id.ib_filter) {
            showPage(PAGE_FILTER_LIST);
        } else if (id == R.id.ib_ratio) {
            showPage(PAGE_RATIO);
        } else if (id == R.id.ib_more) {
            showPage(PAGE_MORE);
        } else if (id == R.id.ib_beauty) {
            showPage(PAGE_FILTER);
        }
    }

    /**
     * Starts the delay countdown, then the shot. A split shot that is complete starts over.
     */
    void onShutterClicked() {
        // Ignores presses during a shot in progress or before the camera is ready.
        if (capturing || !cameraView.isReady()) {
            return;
        }
        if (!isPhotoCapture()) {
            PaneBitmapBuilder builder = cameraView.getPaneBuilder();
            // A finished split shot has no current pane; clearing restarts it from the first pane.
            if (builder.getCurrentPane() == null) {
                builder.clearPaneData();
            }
            currentPane = builder.getCurrentPane();
            // The preview takes the shape of the pane about to be shot.
            cameraView.setPreviewRatio(currentPane.getRatio());
            captureIndicator.update();
        }
        startCountdown(ApplicationPreference.getPhotographDelayTime());
    }

    private void startCountdown(int seconds) {
        // Set before anything is posted or started, because the runnable and onTick only shoot
        // while it is true.
        capturing = true;
        if (seconds <= 0) {
            // Posted, so a shot never starts inside the callback of the one before.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because a pause can clear capturing between the post and the
                    // run.
                    if (capturing) {
                        capture();
                    }
                }
            });
            return;
        }
        countdownTimer.setDurationSeconds(seconds);
        countdownTimer.start2();
    }

    @Override
    public void onTick(int timeLeftSeconds) {
        // Stale ticks after a pause are ignored.
        if (!capturing) {
            return;
        }
        // Positive seconds show the count; zero hides it and shoots.
        if (timeLeftSeconds > 0) {
            countdownView.setText(String.valueOf(timeLeftSeconds));
            countdownView.setVisibility(View.VISIBLE);
        } else {
            countdownView.setVisibility(View.GONE);
            capture();
        }
    }

    /**
     * Shoots with the settings of the moment: the camera's JPEG goes through the capture layout to
     * the single-shot or pane listener; without a JPEG the filtered preview is read back instead.
     */
    void capture() {
        startTime = System.currentTimeMillis();
        // Single shots reuse one listener. Each pane shot gets a new listener bound to the pane
        // being filled.
        PictureCallback callback = isPhotoCapture() ? saveCaptureListener
                : new PhotoPaneCaptureListener(this, currentPane);
        boolean front = cameraView.isFrontCamera();
        int rotation = captureRotation(front);
        // The front shot is kept mirrored like its preview; the decoder mirrors before it rotates,
        // so a sideways sensor needs the other axis.
        boolean sideways = rotation % 180 != 0;
        callback.setFilter(FilterManager.getCurrentFilter());
        // The crop is converted with the sensor's own turn, not the device orientation, because it
        // is measured on the portrait preview.
        callback.setCropRect(toSensorCrop(cameraView.getCropRect(), sensorRotation()));
        callback.setScale(1f);
        callback.setOrientation(rotation);
        callback.setMirrorX(front && !sideways);
        callback.setMirrorY(front && sideways);
        // Set on every shot, because the capture layout passes the camera's JPEG to whichever
        // callback it holds.
        captureLayout.setCallback(callback);
        skipUpdate = false;
        // A true result means the camera handles the shot through the capture layout.
        if (cameraView.takePicture(captureLayout)) {
            return;
        }
        // Fallback without a JPEG: a single shot wraps its callback, and a pane shot goes through
        // BitmapPreviewCallback.
        boolean read = isPhotoCapture() ? cameraView.takeScreenshot(new PhotoCaptureCallback(this, callback))
                : cameraView.takeScreenshot(new BitmapPreviewCallback(this));
        // Without a picture or screenshot the shot is abandoned and the shutter freed.
        if (!read) {
            capturing = false;
            captureHandler.sendEmptyMessage(1002);
        }
    }

    /**
     * Clockwise turn that makes the sensor's JPEG upright for the device orientation; the front
     * sensor turns the other way round.
     */
    int captureRotation(boolean front) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIdOrZero(), info);
        int device = OrientationUtils.getOrientation();
        // Adding 360 keeps the front value non-negative before the modulo. Example: back sensor 90
        // with device 90 gives 180; front sensor 270 with device 90 gives 180.
        return front ? (info.orientation - device + 360) % 360 : (info.orientation + device) % 360;
    }

    /**
     * Clockwise turn from the sensor's picture to the portrait screen.
     */
    int sensorRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIdOrZero(), info);
        return info.orientation;
    }

    /**
     * The preview crop (fractions of the upright screen picture) in the sensor picture's
     * coordinates, which is turned clockwise by rotation to stand upright.
     */
    static RectF toSensorCrop(RectF upright, int rotation) {
        // Normalizes negative or larger angles, so -90 becomes 270 and 450 becomes 90; angles that
        // are not multiples of 90 fall to a plain copy.
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                // Example at 90: upright (0.1, 0.2, 0.9, 0.8) becomes (0.2, 0.1, 0.8, 0.9).
                return new RectF(upright.top, 1 - upright.right, upright.bottom, 1 - upright.left);
            case 180:
                return new RectF(1 - upright.right, 1 - upright.bottom, 1 - upright.left, 1 - upright.top);
            case 270:
                return new RectF(1 - upright.bottom, upright.left, 1 - upright.top, upright.right);
            default:
                // Returns a copy, so the caller's rect is never changed.
                return new RectF(upright);
        }
    }

    private int cameraIdOrZero() {
        // A null id list falls back to camera 0. Otherwise the index is clamped into range: index
        // 3 with two ids gives ids[1].
        int[] ids = cameraView.getCameraManager().getCameraIds();
        if (ids == null) {
            return 0;
        }
        return ids[Math.max(0, Math.min(cameraIndex, ids.length - 1))];
    }

    // Panels

    @Override
    public void onPageSelected(int page) {
        showPage(page);
    }

    @Override
    public void onFilterClick(Filter filter) {
        onFilterSelected(filter);
    }

    @Override
    public void onFilterSelected(Filter filter) {
        // Becomes the filter that capture reads for the next shot.
        FilterManager.setCurrentFilter(filter, null);
        FilterEventTracker.logFilterApplied();
        FilterEventTracker.logFilterUsed(filter.getName());
    }

    @Override
    public void onRatioListClosed() {
        showPage(PAGE_NONE);
    }

    @Override
    public void onRatioSelected(PhotoPaneRoot photoPaneRoot) {
        // A pane root switches to split mode; the preview and the indicator follow its first
        // unfilled pane.
        paneRoot = photoPaneRoot;
        cameraView.setPaneRoot(photoPaneRoot);
        PaneBitmapBuilder builder = cameraView.getPaneBuilder();
        currentPane = builder.getCurrentPane();
        cameraView.setPreviewRatio(currentPane.getRatio());
        captureIndicator.setPaneBuilder(builder);
    }

    @Override
    public void onRatioScrolled(float ratioValue) {
        // Scrolling the ratio list always leaves split mode for a single shot at that ratio.
        paneRoot = null;
        currentPane = null;
        ratio = ratioValue;
        cameraView.setPaneRoot(null);
        captureIndicator.setPaneBuilder(null);
        cameraView.setPreviewRatio(ratioValue);
    }

    @Override
    public void onCameraChanged(int newId) {
        // Stored before switching, so a later resume reopens this camera even if the switch fails
        // here.
        cameraIndex = newId;
        try {
            cameraView.switchCamera(newId);
        } catch (ConnectCameraFailedException e) {
            Log.e(TAG, "cannot switch camera", e);
            ToastUtil.show(getApplicationContext(), R.string.camera_open_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFlashChanged(int newMode) {
        cameraView.getCameraManager().setFlashMode(newMode);
    }

    @Override
    public void onDelayChanged(int delay) {
        // Read from ApplicationPreference at each shutter press.
    }

    @Override
    public void onLomoChanged(boolean lomo) {
        // The filter reads the lomo setting when it is built again.
        cameraView.applyFilter(FilterManager.getCurrentFilter());
    }

    @Override
    public void onSettingsClicked() {
        showPage(PAGE_NONE);
    }

    @Override
    public void onCameraError(int what) {
        // Errors are only logged; the screen keeps its state.
        Log.e(TAG, "camera error " + what);
    }
}
