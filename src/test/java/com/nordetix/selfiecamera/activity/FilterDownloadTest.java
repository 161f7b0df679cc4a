/*
 * Runs the filter store's download screen against StoreServer, which the tests start and reach
 * over HTTP. Most tests read the filter list with HttpUtil and the app's own JSON parser, open
 * FilterDownloadActivity for one named item, and drive its download button, lock panel and buy
 * dialog. The first test goes the whole way: camera screen stopped, store opened, a filter
 * downloaded, unzipped and registered with FilterManager, applied through a USE_FILTER message,
 * then the camera resumed and a shot taken. A recorder listener keeps every MessageEvent
 * dispatched during a test; it is added before each test and removed after, because the helper is
 * a shared singleton.
 */
package com.nordetix.selfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.NetReturn;
import com.nordetix.selfiecamera.UnlockedFilterManager;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.bean.PhotoInfo;
import com.nordetix.selfiecamera.controller.RatingUsController;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.HttpUtil;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.storeserver.StoreServer;
import com.nordetix.tf.selfiecamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FilterDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the recorder in dispatch order, so the last entry is the most recent message.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    private final MessageListener recorder = event -> {
        events.add(event);
        return false;
    };

    @Before
    public void setUp() {
        StoreServer.ensureStarted();
        // The app's paths are static, set once per JVM: point them at this test's storage.
        AppConfig.init(app);
        FilterManager.getInstance().init(app);
        MessageDeliverHelper.getInstance().addListener(recorder);
    }

    @After
    public void tearDown() {
        MessageDeliverHelper.getInstance().removeListener(recorder);
    }

    @Test
    @Config(shadows = CameraScreenTest.JpegCamera.class)
    public void storeTapDownloadsRegistersAndAppliesFilter() throws Exception {
        AppHost.addCameras();
        AppHost.grantPermissions();
        CameraScreenTest.JpegCamera.jpeg = true;
        // The camera screen is built first and opens its filter strip, so the strip exists when
        // the camera comes back.
        ActivityController<MainActivity> cameraController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity camera = cameraController.get();
        camera.findViewById(R.id.ib_filter).performClick();
        ShadowLooper.idleMainLooper();
        FilterManager.setCurrentFilter(FilterManager.findFilterByName("Mono"), null);
        // Pausing and stopping the camera matches leaving it for the store.
        cameraController.pause().stop();
        Intent intent = new Intent(app, FilterStoreActivity.class).putExtra("start_from_main", true);
        ActivityController<FilterStoreActivity> controller = Robolectric.buildActivity(FilterStoreActivity.class, intent).setup();
        FilterStoreActivity store = controller.get();
        store.findViewById(R.id.tv_tab_new).performClick();
        RecyclerView wall = store.findViewById(R.id.rv_new_wall);
        // Waits for all 11 items and for position 2 to be bound, since the list arrives from the
        // server off the main thread.
        await(() -> wall.getAdapter().getItemCount() == 11 && wall.findViewHolderForAdapterPosition(2) != null);
        // Advancing the looper by 500 ms runs delayed work queued while the wall loaded.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Below the promotion header: Dream, then Quartet.
        wall.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_preview).performClick();
        FilterDownloadActivity detail = (FilterDownloadActivity) AppHost.startNext(store, 0);
        assertEquals("Quartet", detail.filterItem.name);
        // Quartet is free, so its unlock panel stays invisible.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.ll_unlock_layout).getVisibility());
        // The download count is read as a baseline after recording an app start, so the check
        // below sees exactly one more.
        RatingUsController.getInstance().recordAppStart(app);
        int downloads = RatingUsController.getInstance().getPopupControl().downloadFilterTime;

        detail.downloadButton.performClick();
        // The button turns to apply only after the download and unzip have finished.
        waitForText(detail.downloadButton, detail.getString(R.string.str_apply));
        // Unzipped and registered: the name comes from its config.cfg.
        File dir = new File(AppConfig.downloadPath, "quartet");
        // The folder is the filter's name in lower case; the registered name is read from its
        // config.cfg.
        assertEquals("Quartet", FilterManager.findFilterBySource(dir.getAbsolutePath()).getName());
        assertEquals(100, detail.downloadProgress.getProgress());
        assertTrue(events.stream().anyMatch(e -> e.tag == MessageTag.DOWNLOAD_PROCESS));
        assertTrue(events.stream().anyMatch(e -> e.tag == MessageTag.DOWNLOAD_FILTER_CNANGE));
        // One finished download raises the counter by exactly one.
        assertEquals(downloads + 1, RatingUsController.getInstance().getPopupControl().downloadFilterTime);
        // The store's item now carries the downloaded mark.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, wall.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_download_flag).getVisibility());

        // Pressed again, the apply button sends USE_FILTER with the filter's name as the last
        // message and finishes with RESULT_OK.
        detail.downloadButton.performClick();
        MessageEvent last = events.get(events.size() - 1);
        assertEquals(MessageTag.USE_FILTER, last.tag);
        assertEquals("Quartet", last.data);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        // Handing that result back to the store finishes the store as well.
        shadowOf(store).receiveResult(new Intent(store, FilterDownloadActivity.class), Activity.RESULT_OK, null);
        assertTrue(store.isFinishing());
        controller.destroy();

        // Back on the camera: the downloaded filter is current, marked on the strip, and the next shot carries it.
        cameraController.restart().resume();
        ShadowLooper.idleMainLooper();
        Filter quartet = FilterManager.findFilterBySource(dir.getAbsolutePath());
        assertSame(quartet, FilterManager.getCurrentFilter());
        RecyclerView strip = camera.findViewById(R.id.rcv_filters);
        // The strip row at Quartet's index in the full list must be the selected one.
        assertTrue(strip.findViewHolderForAdapterPosition(FilterManager.getAllFilters().indexOf(quartet)).itemView.isSelected());
        camera.findViewById(R.id.ib_shutter).performClick();
        await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        // The shot's PhotoInfo must carry the downloaded filter.
        assertSame(quartet, ((PhotoInfo) BitmapHolder.getData()).getFilter());
    }

    @Test
    public void failedDownloadCanBeRetried() throws Exception {
        FilterDownloadActivity detail = open("Ocean");
        // A folder with content where the zip goes makes the write fail.
        new File(detail.zipPath, "x").mkdirs();
        detail.downloadButton.performClick();
        // After the failure the button reads download again and a toast says the download failed.
        waitForText(detail.downloadButton, detail.getString(R.string.store_download));
        assertEquals(detail.getString(R.string.store_download_failed), ShadowToast.getTextOfLatestToast());

        // A file where the filter's folder goes makes the unzip fail: offered again too.
        FileUtils.deleteFile(detail.zipPath);
        File dir = new File(AppConfig.downloadPath, "ocean");
        // A plain file at the filter's folder path stops the unzip from creating that folder.
        assertTrue(dir.createNewFile());
        detail.downloadButton.performClick();
        waitForText(detail.downloadButton, detail.getString(R.string.store_download));
        assertFalse(detail.isDownloading);

        // With the file gone the third attempt completes and config.cfg is present.
        dir.delete();
        detail.downloadButton.performClick();
        waitForText(detail.downloadButton, detail.getString(R.string.str_apply));
        assertTrue(new File(AppConfig.downloadPath, "ocean/config.cfg").isFile());
    }

    @Test
    public void paidFilterStaysLockedWithoutVideoAd() throws Exception {
        FilterDownloadActivity detail = open("Dream");
        View panel = detail.findViewById(R.id.ll_unlock_layout);
        TextView buy = detail.findViewById(R.id.tv_buy);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The buy label is the one at the static buyTextIndex.
        assertEquals(detail.buyTexts[FilterDownloadActivity.buyTextIndex], buy.getText().toString());

        // Download shows the panel again instead of downloading.
        detail.downloadButton.performClick();
        // With the panel shown, the button neither starts a download nor changes its text.
        assertFalse(detail.isDownloading);
        assertEquals(detail.getString(R.string.store_download), detail.downloadButton.getText().toString());

        // The ad stand-in never has a video: it stays locked.
        detail.findViewById(R.id.tv_video_ad).performClick();
        assertEquals(detail.getString(R.string.store_no_video_ad), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Without a video the filter is never added to the unlocked set.
        assertFalse(UnlockedFilterManager.getUnlockedFilters().contains("Dream"));

        // Buy asks for confirmation; the positive button opens the market page for the app's own
        // package.
        buy.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void unlockedPaidFilterIsNotLocked() throws Exception {
        // The unlocked set is shared by later tests, so finally removes Lagoon even when an
        // assertion fails.
        UnlockedFilterManager.unlockFilter("Lagoon");
        try {
            FilterDownloadActivity detail = open("Lagoon");
            assertEquals(View.INVISIBLE, detail.findViewById(R.id.ll_unlock_layout).getVisibility());
            detail.downloadButton.performClick();
            waitForText(detail.downloadButton, detail.getString(R.string.str_apply));
        } finally {
            UnlockedFilterManager.getUnlockedFilters().remove("Lagoon");
        }
    }

    /** The detail screen of one filter of the store server's list, read with the app's parser. */
    private FilterDownloadActivity open(String name) {
        // Asks for page 1 of list type 2 with 50 items per page, so only names on that page can be
        // found; any other name throws an AssertionError carrying it.
        String reply = HttpUtil.post(StoreServer.BASE_URL + "store/filters", "{\"listType\":2,\"page\":1,\"pageSize\":50}");
        for (FilterItem item : FileUtils.fromJson(reply, NetReturn.class).list) {
            if (item.name.equals(name)) {
                Intent intent = new Intent(app, FilterDownloadActivity.class).putExtra(FilterDownloadActivity.EXTRA_FILTER_ITEM, item);
                return Robolectric.buildActivity(FilterDownloadActivity.class, intent).setup().get();
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Polls until the view's text equals the given text.
     */
    private static void waitForText(TextView view, String text) throws Exception {
        await(() -> text.equals(view.getText().toString()));
    }

    /**
     * Wraps AppHost.waitFor in assertTrue, so a wait that returns false fails the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        assertTrue(AppHost.waitFor(condition));
    }
}
