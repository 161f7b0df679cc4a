package com.nordetix.selfiecamera;

import android.app.Activity;

import com.nordetix.selfiecamera.activity.GuideActivity;
import com.nordetix.selfiecamera.activity.MainActivity;
import com.nordetix.selfiecamera.activity.SplashActivity;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Starts the app as a person would (README: the run command, not part of the test run): the
 * launcher, the guide, the camera screen; a screenshot of each screen goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void run() throws Exception {
        AppHost.addCameras();
        AppHost.grantPermissions();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int step = 1;
        while (screen != null) {
            AppHost.screenshot(screen, new File("target/screens", step++ + "-" + screen.getClass().getSimpleName() + ".png"));
            if (screen instanceof MainActivity) {
                break;
            }
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.btn_start).performClick();
            }
            screen = AppHost.startNext(screen, 2000);
        }
        System.out.println("screens written to " + new File("target/screens").getAbsolutePath());
    }
}
