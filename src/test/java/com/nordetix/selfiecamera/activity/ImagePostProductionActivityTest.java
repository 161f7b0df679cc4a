/*
 * Tests ImagePostProductionActivity on both ways it receives a picture: a saved JPEG passed as
 * EXTRA_STREAM, or a BitmapCreator put into BitmapHolder with data type 1. start builds the
 * activity and polls until the loader has produced resultBitmap or the activity is finishing;
 * tearDown destroys it and empties BitmapHolder so no later test inherits either. The tests cover
 * auto-save and sharing from the save button, saving a drawn split shot under a fresh name,
 * filters applied from the strip and from a USE_FILTER message, and failure codes sent to the
 * handler.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.bean.BitmapCreator;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.tf.selfiecamera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImagePostProductionActivityTest {
    private ActivityController<ImagePostProductionActivity> controller;

    /** A real JPEG of one colour. */
    static File writeJpeg(File file, int width, int height) throws Exception {
        // Every pixel is rgb(200, 80, 40), so blue stays low wherever the shot is untouched;
        // parent folders are created before writing.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private ImagePostProductionActivity start(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(ImagePostProductionActivity.class, intent).setup();
        final ImagePostProductionActivity activity = controller.get();
        // The loader thread hands its result to MainMessageHandler.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either outcome ends the wait, so start also serves tests where loading fails and
                // the screen leaves.
                return activity.resultBitmap != null || activity.isFinishing();
            }
        }));
        return activity;
    }

    @After
    public void tearDown() {
        // The editor's USE_FILTER listener lives in a static helper until onDestroy.
        if (controller != null) {
            controller.destroy();
        }
        // The holder is static, so its data and bitmap are cleared after each test.
        BitmapHolder.setData(null, 0);
        BitmapHolder.setBitmap(null);
    }

    @Test
    public void savedShotIsShownAutoSavedAndSharedFromSaveButton() throws Exception {
        ApplicationPreference.setWatermark("watermark_logo");
        File shot = writeJpeg(new File(AppConfig.bestMeSelfieDir, "shot.jpg"), 320, 240);
        ImagePostProductionActivity activity = start(new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shot)));
        ShadowLooper.idleMainLooper();
        // With auto-save on, the loaded shot is saved at once and sharing is allowed.
        assertTrue(activity.canShare);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap saved = BitmapFactory.decodeFile(activity.imageFile.getPath());
        assertEquals(320, saved.getWidth());
        // A saved photo has its watermark already: none is drawn again.
        assertTrue(Color.blue(saved.getPixel(284, 204)) < 80);
        assertEquals(activity.getString(R.string.photo_save_completed),
                ((TextView) activity.findViewById(R.id.tv_save_result_attention)).getText().toString());
        // With canShare set, the save button starts ShareActivity with the existing file and
        // EXTRA_FROM_SAVE false.
        activity.findViewById(R.id.ib_save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(activity.imageFile.getAbsolutePath(), share.getStringExtra(ShareActivity.EXTRA_IMAGE_PATH));
        assertFalse(share.getBooleanExtra(ShareActivity.EXTRA_FROM_SAVE, true));
    }

    @Test
    public void splitShotSavesDrawnViewUnderNewNameThenShares() throws Exception {
        // With auto-save off nothing is saved on load, so sharing is not allowed yet.
        ApplicationPreference.setAutoSave(false);
        ApplicationPreference.setWatermark("watermark_logo");
        // Type 1 makes the editor build its picture by calling this creator, here a 300x400 blue
        // bitmap.
        BitmapHolder.setData(new BitmapCreator() {
            @Override
            public Bitmap createBitmap(SelfieApplication application) {
                Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.BLUE);
                return bitmap;
            }
        }, 1);
        final ImagePostProductionActivity activity = start(new Intent());
        assertFalse(activity.canShare);
        // Writing a 10x10 JPEG at imageFile makes that name already taken.
        File taken = writeJpeg(activity.imageFile, 10, 10);
        activity.findViewById(R.id.ib_save).performClick();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertTrue(share.getBooleanExtra(ShareActivity.EXTRA_FROM_SAVE, false));
        // The name in use is left alone; the picture goes to a new one.
        assertNotEquals(taken, activity.imageFile);
        assertEquals(10, BitmapFactory.decodeFile(taken.getPath()).getWidth());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra(ShareActivity.EXTRA_IMAGE_PATH));
        assertEquals(300, saved.getWidth());
        // The centre stays pure blue, so the drawn picture is saved as it is there.
        assertTrue(Color.blue(saved.getPixel(150, 200)) > 240 && Color.red(saved.getPixel(150, 200)) < 16);
        // Near the bottom right corner, 45 pixels from each edge, red is high: the watermark is
        // drawn on this picture.
        assertTrue(Color.red(saved.getPixel(255, 355)) > 180);
        // Sharing stays off until 500 ms of looper time have passed after the save.
        assertFalse(activity.canShare);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.canShare);
        // ib_save now shares the saved file.
        activity.findViewById(R.id.ib_save).performClick();
        share = shadowOf(activity).getNextStartedActivity();
        assertFalse(share.getBooleanExtra(ShareActivity.EXTRA_FROM_SAVE, true));
        assertEquals(activity.imageFile.getAbsolutePath(), share.getStringExtra(ShareActivity.EXTRA_IMAGE_PATH));
    }

    @Test
    public void filterFromStripAndFromUseFilterMessage() throws Exception {
        File shot = writeJpeg(new File(AppConfig.bestMeSelfieDir, "shot.jpg"), 64, 48);
        final ImagePostProductionActivity activity = start(new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shot)));
        final Bitmap loaded = activity.resultBitmap;
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rv_filters);
        // Strip children are read as TextViews, and the one labelled Warm is clicked.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if ("Warm".equals(((TextView) strip.getChildAt(i)).getText().toString())) {
                strip.getChildAt(i).performClick();
            }
        }
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.resultBitmap != loaded;
            }
        }));
        // Filtering replaces resultBitmap with a new bitmap whose pixels differ from the loaded
        // one.
        assertNotEquals(loaded.getPixel(5, 5), activity.resultBitmap.getPixel(5, 5));
        // The filtered picture is unsaved, so sharing is off.
        assertFalse(activity.canShare);
        final Bitmap stripped = activity.resultBitmap;
        MessageDeliverHelper.getInstance().dispatchMessage(new MessageEvent(MessageDeliverHelper.MessageTag.USE_FILTER,
                FilterManager.findFilterByName("Mono").getName()));
        Intent again = shadowOf(activity).getNextStartedActivity();
        // The message makes the activity start an intent whose flags are exactly
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.getFlags());
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.resultBitmap != stripped;
            }
        }));
    }

    @Test
    public void handlerCodesFailuresAndExitConfirmation() throws Exception {
        // Nothing handed over: 2001, a toast, and the screen leaves.
        ImagePostProductionActivity empty = start(new Intent());
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.image_load_failed), ShadowToast.getTextOfLatestToast());
        // A second activity is built without start, so the handler can be fed code 4000 directly.
        empty = Robolectric.buildActivity(ImagePostProductionActivity.class).setup().get();
        empty.handler.sendEmptyMessage(4000);
        ShadowLooper.idleMainLooper();
        assertEquals(empty.getString(R.string.str_no_sdcard_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        // Auto-save is off so the picture stays unsaved and leaving must ask first.
        ApplicationPreference.setAutoSave(false);
        File shot = writeJpeg(new File(AppConfig.bestMeSelfieDir, "shot.jpg"), 64, 48);
        ImagePostProductionActivity activity = start(new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shot)));
        // A file that cannot be written: toast image_create_failed.
        activity.saveResultImage(activity.resultBitmap, new File(shot, "x.jpg"));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.image_create_failed), ShadowToast.getTextOfLatestToast());
        // Unsaved picture: leaving asks first.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog finishes the screen with RESULT_OK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
