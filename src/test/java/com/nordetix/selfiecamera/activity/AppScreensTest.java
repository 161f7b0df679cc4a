/*
 * Walks the app's screens as a user would under Robolectric: the first start goes from splash
 * through guide and permission request to the camera screen, then settings are reached from the
 * camera's more menu with the save-folder picker and watermark choice, and finally the feedback,
 * rate and more-apps links. Each step clicks a view, then next() idles the main looper and builds
 * the activity that was started, asserting its class. setUp clears the rating controller's popup
 * state and calls AppHost.addCameras before each test; permissions are granted only where a test
 * opens the camera screen directly.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.controller.RatingUsController;
import com.nordetix.selfiecamera.utils.BitmapUtils;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RatingUsController.getInstance().popupControl = null; // the singleton outlives earlier tests' apps
        AppHost.addCameras();
    }

    /** Lets the screen's posted work run, then builds the activity it started. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Lets work posted with a delay of up to 1.5 s run; without it no started intent may exist
        // yet and the next line fails on null.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent so any extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static View row(RecyclerView list, int position) {
        // Works only for rows already bound; an unbound position returns null and throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstStartGuideThenPermissionsThenCameraLaterStartsGoStraight() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = next(splash, GuideActivity.class).get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Three guide pages, the first showing guide_page_1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.guide_page_1, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        View start = guide.findViewById(R.id.btn_start);
        // The start button stays hidden until the last page, index 2.
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        // no permissions yet: they are asked for; refused, retry and the settings page are offered
        PermissionRequestActivity ask = next(guide, PermissionRequestActivity.class).get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // The camera is the first permission asked for.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        View denied = ask.findViewById(R.id.ll_permission_denied);
        // Every requested permission is refused, so the denied panel must show.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertEquals(View.VISIBLE, denied.getVisibility());
        ask.findViewById(R.id.btn_open_settings).performClick();
        Intent settings = shadowOf(ask).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings button opens the system detail page for this package.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        ask.findViewById(R.id.btn_retry).performClick();
        // Retry while still refused asks again, giving a new request object.
        assertNotSame(request, shadowOf(ask).getLastRequestedPermission());
        AppHost.grantPermissions();
        // Once granted, retry finishes the request screen instead of asking.
        ask.findViewById(R.id.btn_retry).performClick();
        assertTrue(ask.isFinishing());

        // the camera screen saves the start the splash counted
        next(ask, MainActivity.class).pause().stop().destroy();
        Activity splash2 = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash2, MainActivity.class);
        assertEquals(2, RatingUsController.getInstance().popupControl.appStartTime);
    }

    @Test
    public void settingsFromMoreMenuStoreSwitchesFolderAndWatermark() throws Exception {
        AppHost.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ib_more).performClick();
        main.findViewById(R.id.ib_setting).performClick();
        ActivityController<SettingActivity> settingController = next(main, SettingActivity.class);
        SettingActivity setting = settingController.get();

        setting.findViewById(R.id.sw_auto_save).performClick();
        // Auto-save starts on, so one click turns it off; the lock screen starts off and one click
        // turns it on.
        assertFalse(ApplicationPreference.isAutoSave());
        setting.findViewById(R.id.sw_lock_screen).performClick();
        assertTrue(ApplicationPreference.isShowLockScreen());

        // save folder: visible sub-folders only, sorted; browse in and up, pick one
        File base = new File(ApplicationPreference.getSavePath());
        // Alpha is made before Alpha/Inner, so every mkdirs creates something new and returns
        // true; mkdirs on an existing folder would return false and fail the assert.
        for (String name : new String[]{"Beta", "Alpha", ".hidden", "Alpha/Inner"}) {
            assertTrue(new File(base, name).mkdirs());
        }
        // A plain file beside the folders must not be listed.
        assertTrue(new File(base, "photo.jpg").createNewFile());
        setting.findViewById(R.id.ll_save_path).performClick();
        PathSelectActivity paths = next(setting, PathSelectActivity.class).get();
        ListView list = (ListView) paths.findViewById(R.id.lv_paths);
        // Only Alpha and Beta: the hidden folder and the file are left out, and sorting puts Alpha
        // first though it was made second.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Alpha", ((TextView) first.findViewById(R.id.tv_path)).getText().toString());
        list.performItemClick(first, 0, 0);
        assertEquals(new File(base, "Alpha").getAbsolutePath(), ((TextView) paths.findViewById(R.id.tv_current_path)).getText().toString());
        // Inside Alpha only Inner is listed, and the current-path label follows the browse.
        assertEquals(1, list.getAdapter().getCount());
        paths.findViewById(R.id.btn_parent).performClick();
        // Back at the base folder, position 1 is Beta; the test shows the list's click handling
        // works without a row view.
        list.performItemClick(null, 1, 0);
        paths.findViewById(R.id.btn_select).performClick();
        File chosen = new File(base, "Beta");
        assertEquals(chosen.getAbsolutePath(), ApplicationPreference.getSavePath());
        // Choosing a folder stores it and closes the picker.
        assertTrue(paths.isFinishing());
        // the photo saving follows it
        assertEquals(chosen, BitmapUtils.saveToGallery(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).getParentFile());

        // watermark: one selected, the tapped one stored
        setting.findViewById(R.id.ll_watermark).performClick();
        WatermarkActivity watermarks = next(setting, WatermarkActivity.class).get();
        RecyclerView grid = (RecyclerView) watermarks.findViewById(R.id.rv_watermark);
        // The first watermark is selected by default.
        assertTrue(row(grid, 0).isSelected());
        row(grid, 2).performClick();
        // Tapping the third item stores its name and moves the selection to it alone.
        assertEquals("watermark_heart", ApplicationPreference.getWatermark());
        assertTrue(row(grid, 2).isSelected());
        assertFalse(row(grid, 0).isSelected());

        // Pausing and resuming makes the settings screen re-read both choices.
        settingController.pause().resume();
        assertEquals(chosen.getAbsolutePath(), ((TextView) setting.findViewById(R.id.tv_save_path)).getText().toString());
        assertEquals(R.drawable.watermark_heart,
                shadowOf(((ImageView) setting.findViewById(R.id.iv_watermark_current)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsFeedbackRateAndMoreApps() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_feedback).performClick();
        Intent mail = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Uri.decode undoes the escaping in the mailto data so it compares with the plain address.
        assertEquals("mailto:" + setting.getString(R.string.feedback_email), Uri.decode(mail.getDataString()));

        setting.findViewById(R.id.tv_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(setting).getNextStartedActivity().getDataString());
        // Opening the rating page also marks the app as commented.
        assertTrue(ApplicationPreference.isCommented());
        setting.findViewById(R.id.tv_more_apps).performClick();
        assertEquals("market://search?q=pub:bestmeselfie", shadowOf(setting).getNextStartedActivity().getDataString());

        // no mail app on the device
        shadowOf(app).checkActivities(true);
        setting.findViewById(R.id.tv_feedback).performClick();
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals(setting.getString(R.string.rc_apps_no_email_client), ShadowToast.getTextOfLatestToast());
    }
}
