/*
 * Follows the launch path from the splash screen through the guide to the camera screen, using
 * AppHost.startNext to start each activity a screen asks for, then checks that the filter strip
 * lists every filter and waits for background setup to fill slot 9 of photoPaneRoots.
 */
package com.nordetix.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.activity.GuideActivity;
import com.nordetix.selfiecamera.activity.MainActivity;
import com.nordetix.selfiecamera.activity.SplashActivity;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherReachesCameraScreenWithInitDone() throws Exception {
        AppHost.addCameras();
        // Cameras and permissions are set first because the camera screen needs them when it is
        // built.
        AppHost.grantPermissions();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2000 ms of looper time lets the splash screen's delayed start fire.
        Activity guide = AppHost.startNext(splash, 2000);
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.btn_start).performClick();
        Activity camera = AppHost.startNext(guide, 100);
        assertTrue(camera instanceof MainActivity);
        RecyclerView strip = (RecyclerView) camera.findViewById(R.id.rcv_filters);
        assertTrue(FilterManager.getAllFilters().size() >= 4);
        // The strip shows one item for each filter FilterManager knows.
        assertEquals(FilterManager.getAllFilters().size(), strip.getAdapter().getItemCount());
        assertNotNull(FilterManager.findFilterByName("Warm"));
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled for up to 30 seconds, since it is filled off the main thread.
                return AppConfig.photoPaneRoots[9] != null;
            }
        }));
    }
}
