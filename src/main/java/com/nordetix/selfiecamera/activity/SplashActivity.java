package com.nordetix.selfiecamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.controller.RatingUsController;
import com.nordetix.tf.selfiecamera.R;

/**
 * Launcher: shows the splash for a moment, then the guide on the first run, else the camera
 * screen (through the permission screen while permissions are missing).
 */
public class SplashActivity extends BaseActivity {
    private static final long SPLASH_DELAY = 1000;
    private Handler handler = new Handler();
    private Runnable startRunnable = new SplashStartRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Counts this start for the rating prompt; the camera screen saves the counters.
        RatingUsController.getInstance().recordAppStart(this);
        // The next screen opens after SPLASH_DELAY ms.
        handler.postDelayed(startRunnable, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the delay must not open the next screen from a destroyed activity.
        handler.removeCallbacks(startRunnable);
        super.onDestroy();
    }

    void jumpToNextPage() {
        Intent intent;
        // The guide comes first and takes precedence over the camera.
        if (!ApplicationPreference.isGuideShown()) {
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = PermissionRequestActivity.createCameraIntent(this);
        }
        startActivity(intent);
        // Finished, so Back does not return to the splash.
        finish();
    }
}
