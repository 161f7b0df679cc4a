/*
 * Robolectric tests for the sharing screen and the Instagram hand-off it launches. Each test
 * writes a small JPEG into bestMeSelfieDir, opens ShareActivity with the intent that
 * ShareActivity.start builds, clicks its buttons and then inspects the intents they started. The
 * second test checks that InstagramSendActivity stores a JPEG scaled to the size bound and then
 * finishes. The third turns on activity checking and installs fake apps one at a time to drive
 * each fallback path.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.AppConstants;
import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * A bare Activity stands in as the caller. ShareActivity.start only queues an intent on it,
     * and that exact intent is then used to build ShareActivity, so the extras are the ones the
     * app itself produces.
     */
    private static ShareActivity open(File picture) {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity.start(editor, true, picture.getPath());
        Intent intent = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** An app on the host that takes intents matching filter. */
    private static void install(String packageName, IntentFilter filter) throws Exception {
        // The component's class is the package name plus ".Main". The package manager entry and
        // the filter together make the fake app resolvable.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        // Implicit startActivity calls only resolve to filters that carry CATEGORY_DEFAULT, so
        // without it the fake app would never be chosen.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void savedPictureGoesToSystemShareSheet() throws Exception {
        File picture = ImagePostProductionActivityTest.writeJpeg(new File(AppConfig.bestMeSelfieDir, "s.jpg"), 80, 60);
        ShareActivity share = open(picture);
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_share_hint).getVisibility());
        share.findViewById(R.id.btn_share_moments).performClick();
        // Registered with WeChat: its SDK posts the picture to the timeline (scene 1).
        assertTrue(SelfieApplication.getInstance().getWxRegistered());
        // The WeChat SDK request arrives as an explicit intent whose extras carry the scene and
        // the picture's path.
        Intent wx = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(1, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(picture.getPath(), wx.getStringExtra("_wximageobject_imagePath"));
        share.findViewById(R.id.btn_share_more).performClick();
        // No package is set, so the send intent is not pinned to one app. The text extra carries
        // the two hashtags.
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNull(send.getPackage());
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("#BestMeSelfie #Selfie", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void instagramGetsBoundedJpegOrAFailure() throws Exception {
        // A 2400x1200 picture is wider than the size bound and has a 2:1 aspect.
        File picture = ImagePostProductionActivityTest.writeJpeg(new File(AppConfig.bestMeSelfieDir, "big.jpg"), 2400, 1200);
        ShareActivity share = open(picture);
        share.findViewById(R.id.btn_share_instagram).performClick();
        // The Instagram button starts InstagramSendActivity, which prepares the image and then
        // finishes. The poll waits for that finish.
        final Activity send = AppHost.startNext(share, 0);
        assertTrue(send instanceof InstagramSendActivity);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        }));
        // Instagram is not installed: its store page, with the prepared JPEG beside.
        Intent store = shadowOf(send).getNextStartedActivity();
        assertEquals("market://details?id=com.instagram.android", store.getDataString());
        // File arrays sort by path name, and the test takes the last one as the file just
        // prepared.
        File[] temps = AppConfig.tempDir.listFiles();
        Arrays.sort(temps);
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(temps[temps.length - 1].getPath(), options);
        // The image is scaled to keep 2:1: the width is clamped to maxImageSize and the height is
        // half of it, so 1000 wide would give 500 high.
        assertEquals(AppConstants.maxImageSize, options.outWidth);
        assertEquals(AppConstants.maxImageSize / 2, options.outHeight);

        // An unreadable source path must end in the failure toast and a finished activity, not a
        // crash.
        Intent unreadable = new Intent(share, InstagramSendActivity.class)
                .putExtra(InstagramSendActivity.EXTRA_IMAGE_PATH, "/nowhere/x.jpg");
        final Activity failed = Robolectric.buildActivity(InstagramSendActivity.class, unreadable).setup().get();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failed.isFinishing();
            }
        }));
        assertEquals(failed.getString(R.string.instagram_send_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingTargetAppsFallBack() throws Exception {
        // No app on the host takes an intent unless installed here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        File picture = ImagePostProductionActivityTest.writeJpeg(new File(AppConfig.bestMeSelfieDir, "s.jpg"), 80, 60);
        ShareActivity share = open(picture);
        // With nothing able to take ACTION_SEND, the share button reports share_failed through a
        // toast.
        share.findViewById(R.id.btn_share_more).performClick();
        assertEquals(share.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

        // Sharing the app: its own target is missing, any other image sharer takes it.
        IntentFilter sender = new IntentFilter(Intent.ACTION_SEND);
        sender.addDataType("image/*");
        install("com.example.mail", sender);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_share_app).performClick();
        Intent shared = shadowOf(settings).getNextStartedActivity();
        // The resolved intent has no package and streams the prepared share image file.
        assertNull(shared.getPackage());
        assertEquals(Uri.fromFile(AppConfig.shareImageFile), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // No store app: the store page opens in a browser.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        // Only an http viewer is installed, so Instagram and any market app are still missing.
        install("com.example.browser", web);
        share.findViewById(R.id.btn_share_instagram).performClick();
        final Activity send = AppHost.startNext(share, 0);
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        }));
        // The store link falls back to the web page on the Play store host, which the fake browser
        // can open.
        assertEquals("http://play.google.com/store/apps/details?id=com.instagram.android",
                shadowOf(send).getNextStartedActivity().getDataString());
    }
}
