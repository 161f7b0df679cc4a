/*
 * Full-screen activity shown over the keyguard that displays the date, time and battery level, can
 * be swiped away, and hosts ad slot 9. onCreate registers a receiver for time ticks and power
 * changes, wires up the swipe layout, loads the ad and draws the views through LockScreenUpdater.
 * onStart and onStop show and hide the ad. The receiver redraws the screen each minute and closes
 * it when power is disconnected, and onDestroy unregisters it. Back presses are ignored, so the
 * screen closes on a swipe, an unplug or an ad action.
 */
package com.nordetix.selfiecamera.LockScreen;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.ads.AdManager;
import com.nordetix.tf.selfiecamera.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LockScreenActivity extends AppCompatActivity {
    private final String dateFormat = "MM/ dd EE";
    private final String hourFormat = "HH : mm";
    TextView monthText;
    TextView hourText;
    TextView chargingText;
    TextView batteryText;
    ProgressBar progressBar;
    private BroadcastReceiver timeReceiver = new LockScreenReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early finish so the unregister in onDestroy has a matching
        // registration.
        registerTimeReceiver();
        // finish() only schedules closing; the rest of onCreate still runs when the lock screen
        // option is off.
        if (!shouldShowLockScreen()) {
            finish();
        }
        // These flags let the window appear over the keyguard and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);
        monthText = findViewById(R.id.tv_month);
        hourText = findViewById(R.id.tv_hour);
        chargingText = findViewById(R.id.tv_charging_hit);
        batteryText = findViewById(R.id.tv_process);
        progressBar = findViewById(R.id.pb_dialog);
        SwipeBackLayout swipeBackLayout = findViewById(R.id.sb_layout);
        swipeBackLayout.setSwipeBackListener(new ActivitySwipeFinisher(this));
        setupAds();
        updateViews();
        // The ad library reports an action on slot 9 to LockScreenFinishCallback, which closes
        // this screen.
        com.nordetix.adlibrary.AdManager.getInstance().setAdCallback(new LockScreenFinishCallback(this), 9);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // A slot the library reports as unregistered only has its stack trace printed.
            com.nordetix.adlibrary.AdManager.getInstance().showAd(9, findViewById(R.id.fl_ad_container));
        } catch (NotRegistedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.nordetix.adlibrary.AdManager.getInstance().hideAd(9);
    }

    /**
     * When an existing instance receives a new launch intent, it reloads the ad and redraws.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setupAds();
        updateViews();
    }

    @Override
    public void onBackPressed() {
        // back is disabled on the lock screen
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeReceiver);
    }

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // TIME_TICK arrives once a minute and reaches only receivers registered in code, as this
        // one is.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(timeReceiver, filter);
    }

    final void updateViews() {
        // Called from onCreate, onNewIntent and the receiver; runOnUiThread runs the updater at
        // once when already on the main thread.
        runOnUiThread(new LockScreenUpdater(this));
    }

    private void setupAds() {
        // Until the app-level AdManager is initialized, the library manager's releaseAll runs
        // before init; slot 9 is loaded on every call.
        if (!AdManager.getInstance().isInitialized()) {
            com.nordetix.adlibrary.AdManager.getInstance().releaseAll();
            AdManager.getInstance().init(this);
        }
        com.nordetix.adlibrary.AdManager.getInstance().loadAds(new int[]{9});
    }

    final String formatTime(String format) {
        long now = System.currentTimeMillis();
        // A new formatter per call in the default locale, so weekday names follow the device
        // language.
        return new SimpleDateFormat(format, Locale.getDefault()).format(now);
    }

    final int getBatteryLevel() {
        // With a null receiver, this reads the last sticky battery broadcast and registers
        // nothing.
        Intent batteryStatus =
                registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Level divided by scale: level 45 with scale 50 gives 0.9, which is returned as 90.
        float batteryPct = level / (float)scale;

        return Math.round(batteryPct * 100);
    }

    final boolean isCharging() {
        Intent batteryStatus
                = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too.
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private boolean shouldShowLockScreen() {
        return ApplicationPreference.isShowLockScreen();
    }
}
