/*
 * Tests of when the rating prompt appears and what answering it stores. RatingUsController is a
 * singleton whose popupControl holds the counters. recordAppStart loads them from
 * PopRatingDialogStore and counts the start, shouldShowPopup decides from them, and save writes
 * them back. The package's versionCode is changed in Robolectric's package manager to simulate an
 * update, and the last test runs the real splash-to-main path up to a tapped star.
 */
package com.nordetix.selfiecamera.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.PopRatingDialogStore;
import com.nordetix.selfiecamera.activity.MainActivity;
import com.nordetix.selfiecamera.activity.SplashActivity;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    /**
     * Shared by every test in the JVM, hence the reset in setUp.
     */
    private final RatingUsController controller = RatingUsController.getInstance();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        controller.popupControl = null; // the singleton outlives earlier tests' apps
        // Version 3 matches the versionCode stored by counters(), so a stored struct does not look
        // like an update unless a test changes the version.
        version(3);
    }

    private void version(int code) {
        // Edits the installed package info in place, which is where the app reads its own version
        // from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    private static PopupControlStruct counters(int popupTime, int downloads, int starts, int newVersionStarts) {
        PopupControlStruct s = new PopupControlStruct();
        s.popupTime = popupTime;
        s.downloadFilterTime = downloads;
        s.appStartTime = starts;
        s.newVersionAppStartTime = newVersionStarts;
        // A start after an update is counted only while isNewViersion is set, so the flag follows
        // the count passed in.
        s.isNewViersion = newVersionStarts > 0;
        s.versionCode = 3;
        return s;
    }

    /** Stores the counters as an earlier start saved them; records this start. */
    private PopupControlStruct start(PopupControlStruct stored) {
        if (stored != null) {
            // Stored the way the app stores it, serialized into PopRatingDialogStore. With null,
            // whatever an earlier save left is read instead.
            PopRatingDialogStore.setPopRatingDialog(AppUtils.serialize(stored));
        }
        controller.recordAppStart(app);
        return controller.popupControl;
    }

    private boolean shows(PopupControlStruct stored) {
        start(stored);
        return controller.shouldShowPopup();
    }

    @Test
    public void recordAppStartCountsStartsAndStartsSinceUpdate() {
        PopupControlStruct s = start(null);
        assertEquals(1, s.appStartTime);
        // save writes the counters back, so the next start reads 1 and counts 2.
        controller.save();
        s = start(null);
        assertEquals(2, s.appStartTime);
        assertFalse(s.isNewViersion);
        controller.save();

        // A versionCode higher than the stored 3 marks the next start as the first after an
        // update.
        version(4);
        s = start(null);
        assertTrue(s.isNewViersion);
        assertEquals(1, s.newVersionAppStartTime);
        controller.save();
        s = start(null);
        assertEquals(2, s.newVersionAppStartTime);
        // Starts since the update are counted separately, while the total still rises, to 4.
        assertEquals(4, s.appStartTime);

        // An unreadable stored value is treated as no data, so counting restarts at 1.
        PopRatingDialogStore.setPopRatingDialog("not a stored struct");
        assertEquals(1, start(null).appStartTime);
    }

    @Test
    public void shouldShowPopupRules() {
        // 1st prompt: 5 downloads and 3 starts
        assertTrue(shows(counters(0, 5, 2, 0)));
        assertFalse(shows(counters(0, 4, 2, 0)));
        assertFalse(shows(counters(0, 5, 1, 0)));
        // 2nd: exactly the 7th start
        assertTrue(shows(counters(1, 0, 6, 0)));
        // 7 stored starts make this the 8th start, past the one start that qualifies.
        assertFalse(shows(counters(1, 5, 7, 0)));
        // 3rd: the 2nd start after an update
        assertTrue(shows(counters(2, 0, 20, 1)));
        // 2 starts since the update become the 3rd, so the third prompt does not show.
        assertFalse(shows(counters(2, 5, 6, 2)));
        // rated, or all three shown: never again
        PopupControlStruct rated = counters(0, 5, 2, 0);
        rated.isRated = true;
        assertFalse(shows(rated));
        assertFalse(shows(counters(3, 5, 6, 1)));
        // nothing loaded (after save)
        controller.save();
        assertFalse(controller.shouldShowPopup());
    }

    @Test
    public void promptOnSeventhStartLightsStarsUpToTappedAndRates() throws Exception {
        AppHost.addCameras();
        AppHost.grantPermissions();
        ApplicationPreference.setGuideShown();
        // Stored: one prompt shown and 6 starts, so this launch is the 7th start and the second
        // prompt is due.
        PopRatingDialogStore.setPopRatingDialog(AppUtils.serialize(counters(1, 0, 6, 0)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper 2 seconds so the splash's delayed step to the next screen has
        // run.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();

        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Taps the third of the five stars.
        dialog.stars.get(2).performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals(i <= 2 ? R.drawable.icon_star_pressed : R.drawable.icon_satr_grey,
                    shadowOf(dialog.stars.get(i).getDrawable()).getCreatedFromResId());
        }
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(ApplicationPreference.isCommented());

        // Destroying the main screen saves the counters: 7 starts, a second prompt shown, and
        // rated.
        main.pause().stop().destroy();
        PopupControlStruct saved = (PopupControlStruct) AppUtils.deserialize(PopRatingDialogStore.getPopRatingDialog());
        assertEquals(7, saved.appStartTime);
        assertEquals(2, saved.popupTime);
        assertTrue(saved.isRated);
    }
}
