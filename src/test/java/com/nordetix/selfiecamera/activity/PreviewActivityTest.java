/*
 * Robolectric tests for the photo preview screen, driven through its real views and dialogs. One
 * test follows a camera capture from JPEG bytes to a started PreviewActivity, then through its
 * share and edit actions. Another checks that deleting needs confirmation, and the last opens a
 * path that does not exist. Waits go through AppHost.waitFor polling, so loading and saving are
 * checked only once they have visibly finished.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.dialog.ShareDialog;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * Polls until the adapter reports rows items and the RecyclerView also has rows child views.
     * Checking both means the data is loaded and also laid out, so callers can then use
     * getChildAt(0). Returns the Boolean that AppHost.waitFor yields.
     */
    private static boolean waitForRows(final PreviewActivity activity, final int rows) throws Exception {
        return AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_panes);
                return list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
            }
        });
    }

    @Test
    public void cameraShotOpensPreviewThatSharesAndEdits() throws Exception {
        // Cameras and permissions are set up before MainActivity is built, because setup() runs
        // its whole start-up lifecycle in one call.
        AppHost.addCameras();
        AppHost.grantPermissions();
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A blank 160x120 bitmap compressed at quality 90 gives real JPEG bytes, which are handed
        // straight to SaveCaptureListener as if the camera had delivered them.
        Bitmap shot = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        new SaveCaptureListener(camera).onPictureTaken(jpeg.toByteArray());
        // Peek, not get, leaves the queued intent in place so AppHost.startNext can build the
        // activity from it.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(camera).peekNextStartedActivity() != null;
            }
        }));
        PreviewActivity preview = (PreviewActivity) AppHost.startNext(camera, 0);
        assertTrue(waitForRows(preview, 1));
        // The saved photo must sit directly in bestMeSelfieDir, not in a subfolder of it.
        assertTrue(preview.savedPhoto.getParentFile().equals(AppConfig.bestMeSelfieDir));

        preview.findViewById(R.id.ib_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so that the next latest-dialog lookup finds the alert opened by the "more"
        // button.
        ShadowDialog.getLatestDialog().dismiss();
        preview.findViewById(R.id.ib_more).performClick();
        // The first item of the "more" list is the edit action: it must start
        // ImagePostProductionActivity with the photo's file URI as EXTRA_STREAM.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(ImagePostProductionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(preview.savedPhoto), edit.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void photoIsDeletedOnlyAfterConfirming() throws Exception {
        // A 200x200 JPEG written by the helper in ImagePostProductionActivityTest.
        File photo = ImagePostProductionActivityTest.writeJpeg(new File(AppConfig.bestMeSelfieDir, "shot.jpg"), 200, 200);
        Intent intent = new Intent().putExtra(PreviewActivity.EXTRA_PHOTO_PATH, photo.getPath());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertTrue(waitForRows(preview, 1));
        RecyclerView list = (RecyclerView) preview.findViewById(R.id.rv_panes);

        list.getChildAt(0).findViewById(R.id.ib_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel first: the dialog closes, the file stays and the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs posted main-thread work so the dismissal and any click handler have finished before
        // the asserts.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(photo.exists());
        assertFalse(preview.isFinishing());

        list.getChildAt(0).findViewById(R.id.ib_delete).performClick();
        // Confirming removes the file and finishes the screen with RESULT_OK for its caller.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(photo.exists());
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void missingPhotoToastsAndLeaves() throws Exception {
        // The path lies in a folder that does not exist, so loading the photo fails.
        Intent intent = new Intent().putExtra(PreviewActivity.EXTRA_PHOTO_PATH, "/nowhere/gone.jpg");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The failure toast may come from work that finishes off the main thread, so it is polled
        // for rather than read at once.
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }));
        assertEquals(preview.getString(R.string.image_load_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }
}
