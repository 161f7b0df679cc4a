/*
 * Drives the lock screen under Robolectric: it starts on power connect only when its preference is
 * on, shows clock and battery from the sticky battery broadcast, refreshes on each time tick, and
 * closes on unplug, a full right swipe or an ad opening. setUp posts a 45% charging state before
 * each test and battery() replaces it later; open() switches the preference on before building the
 * activity, so the activity reads whatever sticky state is current when it starts.
 */
package com.nordetix.selfiecamera.LockScreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.component.ComponentManager;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        battery(45, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    /** The system's sticky battery state, as getBatteryLevel/isCharging read it. */
    private void battery(int level, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // Scale 100 makes the level a percentage directly, so 45 is shown as 45.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        // A sticky broadcast is kept, so a later registerReceiver for this action returns it at
        // once without a live event.
        app.sendStickyBroadcast(intent);
    }

    private LockScreenActivity open() {
        ApplicationPreference.setShowLockScreen(true);
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views are laid out and filled.
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    private static String text(LockScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void powerConnectedStartsLockScreenOnlyWhenSwitchedOn() {
        // App init runs once per JVM (singleton AppInitializer): later tests' apps need the same call.
        boolean registered = false;
        // Only when no LockScreenStarter is already registered on this application is
        // ComponentManager initialised, so it is not registered twice.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof LockScreenStarter;
        }
        if (!registered) {
            ComponentManager.getInstance().init(app);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Broadcasts are delivered on the main looper, which must be idled before checking what
        // was started.
        ShadowLooper.idleMainLooper();
        // With the switch not yet set in this test, plugging in starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        ApplicationPreference.setShowLockScreen(true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // One plug-in event starts exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void showsTimeAndBatteryRefreshesOnTickIgnoresBackClosesOnUnplug() throws Exception {
        // Taken before opening so that a minute rolling over during setup still matches one of the
        // two formatted times.
        long before = System.currentTimeMillis();
        LockScreenActivity activity = open();
        // The hour and month views, joined by two spaces, must read as this one pattern.
        SimpleDateFormat hour = new SimpleDateFormat("HH : mm  MM/ dd EE", Locale.getDefault());
        String shown = text(activity, R.id.tv_hour) + "  " + text(activity, R.id.tv_month);
        assertTrue(shown, shown.equals(hour.format(before)) || shown.equals(hour.format(System.currentTimeMillis())));
        assertEquals("45", text(activity, R.id.tv_process));
        assertEquals(45, ((ProgressBar) activity.findViewById(R.id.pb_dialog)).getProgress());
        assertEquals(app.getString(R.string.str_charging), text(activity, R.id.tv_charging_hit));
        // the ad location 9 is registered (the stand-in never fills it)
        assertFalse(com.nordetix.adlibrary.AdManager.getInstance().isAdLoaded(9));

        // charging text: blank when not charging, full counts as charging, 100 reads complete
        int[][] cases = {{60, BatteryManager.BATTERY_STATUS_DISCHARGING}, {90, BatteryManager.BATTERY_STATUS_FULL},
                {100, BatteryManager.BATTERY_STATUS_DISCHARGING}};
        // Discharging at 60 shows nothing, full at 90 counts as charging, and level 100 shows
        // complete even while discharging, so the level wins over the status.
        String[] expected = {"", app.getString(R.string.str_charging), app.getString(R.string.str_charge_complete)};
        for (int i = 0; i < cases.length; i++) {
            battery(cases[i][0], cases[i][1]);
            // Each tick makes the open activity re-read the latest sticky battery state without
            // reopening.
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            ShadowLooper.idleMainLooper();
            assertEquals(String.valueOf(cases[i][0]), text(activity, R.id.tv_process));
            assertEquals(expected[i], text(activity, R.id.tv_charging_hit));
        }

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back is swallowed and the screen stays.
        assertFalse(activity.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        // Unplugging finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullSwipeRightOrAdActionCloses() throws Exception {
        LockScreenActivity activity = open();
        SwipeBackLayout layout = (SwipeBackLayout) activity.findViewById(R.id.sb_layout);
        int width = layout.getWidth();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // A drag from x 10 to width / 2 moves the content by the same delta, so on a 360-wide
        // layout its left edge becomes 170.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width / 2, 300, 0));
        assertEquals(width / 2 - 10, layout.contentView.getLeft());
        assertFalse(activity.isFinishing());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width + 50, 300, 0));
        // Past the right edge the offset stops at the full width and the activity finishes.
        assertEquals(width, layout.contentView.getLeft());
        assertTrue(activity.isFinishing());

        activity = open();
        // The AdMob stand-in never opens an ad, so its listener is told, as the SDK would.
        Object ad = ((List<?>) ((Map<?, ?>) field(com.nordetix.adlibrary.AdManager.getInstance(), "locationAds")).get(9)).get(0);
        ((AdListener) field(ad, "adListener")).onAdOpened();
        // An ad opening finishes the lock screen.
        assertTrue(activity.isFinishing());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class; an inherited field
        // throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
