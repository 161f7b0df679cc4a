/*
 * Tests call addCameras and grantPermissions before building a screen that opens the camera, then
 * use startNext and waitFor to follow navigation and background work, and screenshot to save the
 * current screen as a PNG.
 */
package com.nordetix.selfiecamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the host does around the app under Robolectric: the device's cameras, the granted
 * permissions, starting the activity a screen asked for, and screenshots.
 */
public final class AppHost {
    /**
     * Only static helpers, so no instances.
     */
    private AppHost() {
    }

    /**
     * Registers a back camera at index 0 with sensor orientation 90 and a front camera at index 1
     * with orientation 270.
     */
    public static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Lets the screen's posted work run for the given time, then starts the activity it asked
     * for, if any.
     */
    public static Activity startNext(Activity from, long millis) throws ClassNotFoundException {
        // Advances the main looper by the given virtual time, so delayed posts such as a splash
        // timer fire before the intent is read.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // Needs an explicit intent: its component class is loaded by name, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Builds the activity with that intent and runs it through setup (create, start, resume).
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Runs the main looper until the condition holds or thirty seconds have passed.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Uses the wall clock, not the shadow clock, so the 30-second limit holds however far the
        // looper advances.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper();
            // The sleep gives background threads real time to finish work the condition waits on.
            Thread.sleep(20);
        }
        return true;
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring to the exact display size makes the rendered view match the bitmap it is drawn
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file must have a parent directory; it is created if absent.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closes the stream even if compress throws.
            out.close();
        }
    }
}
