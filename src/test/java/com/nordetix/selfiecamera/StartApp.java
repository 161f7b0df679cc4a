package com.nordetix.selfiecamera;

import android.app.Activity;

import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.activity.GuideActivity;
import com.nordetix.selfiecamera.activity.MainActivity;
import com.nordetix.selfiecamera.activity.SplashActivity;
import com.nordetix.storeserver.StoreServer;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a person would (README: the run command, not part of the test run): the
 * store server, the launcher, the guide, the camera screen, and from its filter panel the filter
 * store; a screenshot of each screen goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void run() throws Exception {
        // The filter store loads its pages and images from this server, so it has to be running
        // before the splash starts.
        StoreServer.ensureStarted();
        AppHost.addCameras();
        AppHost.grantPermissions();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int step = 1;
        // The loop ends at the filter store, or sooner if startNext yields no screen.
        while (screen != null) {
            // The step number prefixes each file so the screenshots sort in visit order, e.g.
            // "1-SplashActivity.png".
            AppHost.screenshot(screen, new File("target/screens", step++ + "-" + screen.getClass().getSimpleName() + ".png"));
            if (screen instanceof FilterStoreActivity) {
                break;
            }
            if (screen instanceof MainActivity) {
                // The filter panel's store button opens the filter store.
                screen.findViewById(R.id.ib_filter).performClick();
                // Runs the panel's posted work before its store button is tapped.
                ShadowLooper.idleMainLooper();
                screen.findViewById(R.id.ib_store).performClick();
            }
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.btn_start).performClick();
            }
            screen = AppHost.startNext(screen, 2000);
            if (screen instanceof FilterStoreActivity) {
                // Lets the first store page and its images arrive from the store server.
                for (int i = 0; i < 40; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(50);
                }
            }
        }
        System.out.println("screens written to " + new File("target/screens").getAbsolutePath());
    }
}
