/*
 * Drives MainActivity under Robolectric through its controls and checks what each control leaves
 * behind: saved files, preferences, camera parameters, filter state and the next screen started.
 * Every test begins in setUp, which resets the JpegCamera shadow's static switches and the
 * orientation, registers cameras and permissions, builds the activity and drains its looper. The
 * helpers click a view and drain the main looper, scroll a RecyclerView so a row exists, and wait
 * for the next started activity and decode the photo its intent names. The shadow takes the place
 * of Camera.takePicture, so each shutter press yields a predictable JPEG or an empty byte array.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.CollectedFilterStore;
import com.nordetix.selfiecamera.DynamicSticker.DynamicStickerModel;
import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.bean.PhotoInfo;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.OrientationUtils;
import com.nordetix.selfiecamera.widget.SkinLevelSelectView;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** The camera screen's jobs, from its controls through MainActivity to their results. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTest.JpegCamera.class)
public class CameraScreenTest {
    /** The device's camera: each shot a 640x480 JPEG, top red (then blue) over black; or no bytes. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static so a test can set it before the activity calls the camera; when false,
         * takePicture hands over a zero-length array, which failedCaptureToastsAndLeaves relies
         * on.
         */
        static boolean jpeg;
        /**
         * Counts pictures across calls: an even count gives a red top half, an odd one blue, so a
         * test's first shot is red and its second blue.
         */
        static int shots;

        /** The sensor stays mounted as it is (Robolectric's would take the display's turn). */
        @Implementation
        protected void setDisplayOrientation(int degrees) {
        }

        /**
         * Runs shutter and then callback synchronously on the caller's thread; the raw callback is
         * never used and the Camera argument handed to onPictureTaken is null.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
            shutter.onShutter();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (jpeg) {
                // Worked case for shot 0: the whole 640x480 bitmap is erased red, then rows 240 to
                // 480 are painted over, leaving red on top and the default Paint's black below.
                Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                shot.eraseColor(shots++ % 2 == 0 ? Color.RED : Color.BLUE);
                new Canvas(shot).drawRect(0, 240, 640, 480, new Paint());
                // Quality 90 shifts colours by a few levels, which is why the tests compare
                // channels with tolerances rather than exact values.
                shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // With jpeg false the stream stays empty, so the callback gets zero bytes.
            callback.onPictureTaken(out.toByteArray(), null);
        }
    }

    /**
     * Built fresh in each setUp, so no test sees another test's screen state.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Both fields are static and outlive a test in the same JVM, so they are reset here before
        // the activity is built.
        JpegCamera.jpeg = true;
        JpegCamera.shots = 0;
        // Orientation 0 keeps shots unturned unless a test sets another angle before pressing the
        // shutter.
        OrientationUtils.setOrientation(0);
        // A width of 320 puts the swipe helper's start point, x 160, at the middle.
        AppConfig.screenWidth = 320;
        com.faceunity.a.a().a(0f);
        // Listeners are cleared before init, so a new init starts without listeners registered
        // during earlier tests.
        FilterManager.clearListeners();
        FilterManager.getInstance().init(SelfieApplication.getInstance());
        AppHost.addCameras();
        AppHost.grantPermissions();
        // setup() runs the activity through create, start and resume; draining the looper
        // afterwards runs whatever those steps posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Drains the main looper after the click, so posted handlers and fragment transactions have
     * run before the caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so the list is scrolled
     * and the looper drained first; without this, itemView would throw for off-screen rows.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * peek only looks, and getNext removes the start from the queue, so a second call waits for a
     * new start rather than seeing this one again.
     */
    private Intent waitForNextScreen(Class<?> type) throws Exception {
        assertTrue(AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The photo path must sit directly in bestMeSelfieDir; the file is then decoded so pixels can
     * be checked.
     */
    private static Bitmap savedPicture(Intent preview) {
        File file = new File(preview.getStringExtra(PreviewActivity.EXTRA_PHOTO_PATH));
        assertEquals(AppConfig.bestMeSelfieDir, file.getParentFile());
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * One tap on the delay control gives 3 seconds; the Mono filter and a device angle of 90 are
     * set before the shutter, so both must reach the saved shot.
     */
    @Test
    public void shutterAfterDelaySavesTurnedJpegAndOpensPreview() throws Exception {
        click(R.id.ib_more);
        click(R.id.ib_delay);
        assertEquals(3, ApplicationPreference.getPhotographDelayTime());
        FilterManager.setCurrentFilter(FilterManager.findFilterByName("Mono"), null);
        OrientationUtils.setOrientation(90);
        click(R.id.ib_shutter);
        TextView countdown = (TextView) activity.findViewById(R.id.tv_countdown);
        // The countdown must be visible and showing 3, its first value, while the delay runs.
        assertTrue(AppHost.waitFor(() -> countdown.isShown() && "3".equals(countdown.getText().toString())));
        Bitmap saved = savedPicture(waitForNextScreen(PreviewActivity.class));
        // Front sensor at 270 with the device at 90: turned 180 and mirrored, so upside down;
        // grey from the Mono filter.
        assertEquals(640, saved.getWidth());
        assertEquals(480, saved.getHeight());
        // The two sample points are the centres of the shot's original halves, (320,120) and
        // (320,360), so after the turn the black half is on top and the coloured half below.
        int top = saved.getPixel(320, 120), bottom = saved.getPixel(320, 360);
        assertTrue(Color.red(top) < 15 && Color.red(bottom) > 30);
        // A grey pixel has red and blue within 10 levels of each other.
        assertEquals(Color.red(bottom), Color.blue(bottom), 10);
        // The holder keeps the shot's PhotoInfo and the last saved bitmap at the full 640 width.
        assertTrue(BitmapHolder.getData() instanceof PhotoInfo);
        assertEquals(640, BitmapHolder.getLastSavedBitmap().getWidth());
        // No watermark chosen: the bottom right corner is the shot.
        assertEquals(Color.red(bottom), Color.red(saved.getPixel(568, 408)), 10);

        // With one chosen, the next shot carries it once in that corner, a fifth of its height.
        ApplicationPreference.setWatermark("watermark_logo");
        // This is the second shot, so shots is 1 and its coloured half is blue before the filter
        // greys it.
        click(R.id.ib_shutter);
        saved = savedPicture(waitForNextScreen(PreviewActivity.class));
        // The point (568,408) lies 72 pixels from the right and bottom edges, inside a mark a
        // fifth of 480, that is 96 pixels, tall.
        int mark = saved.getPixel(568, 408);
        assertTrue(Color.red(mark) > 180 && Color.green(mark) < 110);
        // The point (500,408) lies beside the mark at the same height and must still be grey shot,
        // so the mark is drawn once in the corner and not repeated across.
        int shot = saved.getPixel(320, 360), beside = saved.getPixel(500, 408);
        assertEquals(Color.red(shot), Color.blue(shot), 10);
        assertEquals(Color.red(beside), Color.blue(beside), 10);
    }

    @Test
    public void readBackShotRestartsThePreviewOnTheUiThread() throws Exception {
        // Preview is stopped first so that restarting it can be observed.
        Camera camera = activity.cameraView.getCameraManager().getCamera();
        camera.stopPreview();
        // The read-back arrives on the GL thread.
        Thread glThread = new Thread(() -> new PhotoCaptureCallback(activity, activity.captureLayout.getCallback())
                .onBitmapReady(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        glThread.start();
        glThread.join();
        // Right after the join the preview is still stopped: the restart is not run on the calling
        // thread but posted.
        assertFalse(shadowOf(camera).isPreviewing());
        // Draining the main looper runs the posted restart.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void failedCaptureToastsAndLeaves() throws Exception {
        // The shadow now returns zero bytes, so the capture has nothing to decode.
        JpegCamera.jpeg = false;
        click(R.id.ib_shutter);
        // Polls, because the toast only appears once the empty capture has been handled.
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(activity.getString(R.string.capture_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splitShotTakesPanesInTurnAndComposesThem() throws Exception {
        // Waits until the tenth pane layout has been loaded, so the emoji search below has entries
        // to read.
        assertTrue(AppHost.waitFor(() -> AppConfig.photoPaneRoots[9] != null));
        click(R.id.ib_ratio);
        RecyclerView layouts = (RecyclerView) activity.findViewById(R.id.hlv_ratios);
        int emoji = 0;
        // Finds the first layout that has an emoji; it assumes one exists, and the index would run
        // past the array otherwise.
        while (AppConfig.photoPaneRoots[emoji].getEmoji() == null) {
            emoji++;
        }
        // Layout rows sit four positions after their photoPaneRoots index, so root 0 is row 4, the
        // two-pane layout used below.
        View emojiRow = row(layouts, emoji + 4);
        View hint = emojiRow.findViewById(R.id.iv_emoji_attention);
        // The attention hint shows until the row is first tapped, then hides, and the tap is
        // remembered in the preferences.
        assertEquals(View.VISIBLE, hint.getVisibility());
        emojiRow.performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(ApplicationPreference.isEmojiClicked());

        row(layouts, 4).performClick(); // two panes side by side
        // One tap on the timer sets one second between panes.
        click(R.id.ib_timer);
        assertEquals(1, ApplicationPreference.getPhotoPanesSpaceTime());
        TextView indicator = activity.captureIndicator;
        // The indicator reads panes taken over panes in the layout.
        assertEquals("0/2", indicator.getText().toString());
        click(R.id.ib_shutter);
        assertEquals("1/2", indicator.getText().toString());
        // After the first shot, pane 1, the second pane, is the one waiting to be filled.
        assertSame(activity.cameraView.getPaneBuilder().getPane(1), activity.currentPane);
        TextView countdown = (TextView) activity.findViewById(R.id.tv_countdown);
        // The second pane starts on its own after a one-second countdown, with no second shutter
        // press.
        assertTrue(AppHost.waitFor(() -> countdown.isShown() && "1".equals(countdown.getText().toString())));
        waitForNextScreen(ImagePostProductionActivity.class);
        assertEquals("2/2", indicator.getText().toString());
        // Data type 1 with the camera view itself as the data means the editor builds the picture
        // by calling createBitmap on that view.
        assertEquals(1, BitmapHolder.getDataType());
        assertSame(activity.cameraView, BitmapHolder.getData());
        Bitmap picture = activity.cameraView.createBitmap(SelfieApplication.getInstance());
        // Height is maxImageSize and width that divided by 1.3333; for a height of 1600 the width
        // is (int)(1600/1.3333f), which is 1200.
        assertEquals(AppConfig.maxImageSize, picture.getHeight());
        assertEquals((int) (AppConfig.maxImageSize / 1.3333f), picture.getWidth());
    }

    @Test
    public void ratioSetsPreviewSizeAndCropOfTheShot() throws Exception {
        Camera camera = activity.cameraView.getCameraManager().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        // Three preview sizes are offered so each ratio's choice is visible in getPreview.
        parameters.set("preview-size-values", "320x240,480x320,640x480");
        camera.setParameters(parameters);
        click(R.id.ib_ratio);
        RecyclerView ratios = (RecyclerView) activity.findViewById(R.id.hlv_ratios);
        // Row 2 is the full-screen ratio, which picks 480x320 and lets the camera view take the
        // content area's height.
        View full = row(ratios, 2);
        full.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("480x320", activity.cameraView.getCameraManager().getPreview());
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), activity.cameraView.getHeight());
        View square = row(ratios, 0);
        square.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(square.isSelected() && !full.isSelected());
        // The square ratio picks 320x240 and crops one eighth from each side: (320 - 240) / 2 /
        // 320 = 0.125.
        assertEquals("320x240", activity.cameraView.getCameraManager().getPreview());
        assertEquals(0.125f, activity.cameraView.getCropRect().top, 1e-4);
        assertEquals(activity.cameraView.getWidth(), activity.cameraView.getHeight());
        click(R.id.ib_shutter);
        Bitmap saved = savedPicture(waitForNextScreen(PreviewActivity.class));
        // The 640x480 shot cropped to a square keeps 480 by 480.
        assertEquals(480, saved.getWidth());
        assertEquals(480, saved.getHeight());
    }

    @Test
    public void quickSettingsArePersistedAndApplied() throws Exception {
        click(R.id.ib_more);
        // One tap on flash stores mode 3, which the camera receives as flash mode "on".
        click(R.id.ib_flash);
        assertEquals(3, ApplicationPreference.getFlashLightMode());
        assertEquals("on", activity.cameraView.getCameraManager().getCamera().getParameters().getFlashMode());
        // Enabling lomo must leave the camera switch on screen for the taps that follow.
        click(R.id.ib_lomo);
        assertTrue(ApplicationPreference.isLomoEnable());
        assertTrue(activity.findViewById(R.id.ib_camera).isShown());
        long start = System.currentTimeMillis(); // MoreFragment reads the wall clock
        // The first tap moves to camera 0, the back camera.
        click(R.id.ib_camera);
        assertEquals(0, ApplicationPreference.getCameraId());
        assertFalse(activity.cameraView.isFrontCamera());
        click(R.id.ib_camera);
        // A second tap within a second of the first is ignored; the check is guarded because a
        // slow run may already have passed the second.
        if (System.currentTimeMillis() - start < 1000) {
            assertFalse(activity.cameraView.isFrontCamera()); // within a second: ignored
        }
        // Sleeping a full second makes the next tap count, switching back to camera 1, the front
        // camera.
        Thread.sleep(1000);
        click(R.id.ib_camera);
        assertEquals(1, ApplicationPreference.getCameraId());
        assertTrue(activity.cameraView.isFrontCamera());
        // Opening settings starts SettingActivity and leaves the activity on PAGE_NONE.
        click(R.id.ib_setting);
        waitForNextScreen(SettingActivity.class);
        assertEquals(MainActivity.PAGE_NONE, activity.getCurrentPage());
    }

    @Test
    public void filterStripAppliesCollectsSwipesAndFollowsMessages() throws Exception {
        click(R.id.ib_filter);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rcv_filters);
        List<Filter> filters = FilterManager.getAllFilters();
        Filter second = filters.get(1);
        row(strip, 1).performClick();
        assertSame(second, FilterManager.getCurrentFilter());
        // A negative dx is a swipe to the left and moves to the next filter in the list; a
        // positive one moves back.
        swipe(-200);
        assertSame(filters.get(2), FilterManager.getCurrentFilter());
        swipe(200);
        assertSame(second, FilterManager.getCurrentFilter());

        row(strip, 1).performLongClick(); // collect: to the front, stored
        // getAllFilters returned the live list, so the collected filter is seen at index 0 of the
        // same object.
        assertSame(second, filters.get(0));
        assertTrue(CollectedFilterStore.getCollectedFilters(activity).contains(second.getName()));
        // Long-clicking the collected row again undoes the collection and empties the store.
        row(strip, 0).performLongClick(); // and back
        assertFalse(FilterManager.getInstance().isFilterEnabled(second));
        assertTrue(CollectedFilterStore.getCollectedFilters(activity).isEmpty());

        Filter last = filters.get(filters.size() - 1);
        // A USE_FILTER message with a filter's name selects that filter's row on the strip.
        MessageDeliverHelper.getInstance().dispatchMessage(
                new MessageEvent(MessageDeliverHelper.MessageTag.USE_FILTER, last.getName()));
        assertTrue(row(strip, filters.size() - 1).isSelected());
        click(R.id.ib_store);
        // Opened from the camera strip the store gets start_from_main false; the default here is
        // true, so a missing extra would not pass.
        assertFalse(waitForNextScreen(FilterStoreActivity.class).getBooleanExtra("start_from_main", true));
    }

    /**
     * Sends only a down at (160,100) and an up 50 ms later moved by dx, with no move events in
     * between.
     */
    private void swipe(float dx) {
        long now = SystemClock.uptimeMillis();
        activity.cameraView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 100, 0));
        activity.cameraView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160 + dx, 100, 0));
    }

    @Test
    public void beautyLevelsReachEngineAndShapeSliderFollowsAvailability() throws Exception {
        click(R.id.ib_beauty);
        View panel = activity.findViewById(R.id.fl_panel_filter);
        panel.findViewById(R.id.iv_beauty).performClick();
        ShadowLooper.idleMainLooper();
        SkinLevelSelectView skin = (SkinLevelSelectView) panel.findViewById(R.id.beauty_selector);
        // Touches the middle of cell 4 of MAX_LEVEL + 1 equal cells; for example, with 6 cells on
        // a 600-pixel view each cell is 100 wide and x is 450.
        float x = skin.getWidth() * 4.5f / (SkinLevelSelectView.MAX_LEVEL + 1);
        skin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        skin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(4f, com.faceunity.a.a().d(), 0f);

        SeekBar shape = (SeekBar) panel.findViewById(R.id.sb_shape);
        assertTrue(shape.isEnabled());
        // Progress 45 reaches both receivers as 0.45, progress over 100.
        shape.setProgress(45);
        assertEquals(0.45f, com.faceunity.a.a().e(), 1e-6f);
        // filterShapeLevel is private, so it is read through reflection.
        Field level = DynamicStickerModel.class.getDeclaredField("filterShapeLevel");
        level.setAccessible(true);
        assertEquals(0.45f, level.getFloat(DynamicStickerModel.getInstance()), 1e-6f);

        // The flag is static state shared by later tests, so finally puts it back even when an
        // assertion fails.
        com.faceunity.a.a().setShapeUnavailable(true);
        try {
            // Back closes the panel so reopening it reads the new availability: the slider is
            // disabled and drawn at half alpha.
            activity.onBackPressed();
            click(R.id.ib_beauty);
            assertFalse(shape.isEnabled());
            assertEquals(0.5f, shape.getAlpha(), 0f);
        } finally {
            com.faceunity.a.a().setShapeUnavailable(false);
        }
    }
}
