package com.nordetix.selfiecamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.PendingFilterStore;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.selfiecamera.UnlockedFilterManager;
import com.nordetix.selfiecamera.controller.AdController;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.tf.selfiecamera.R;

import net.tsz.afinal.FinalHttp;

import java.io.File;

/**
 * Store detail screen of one filter: downloads its zip, then applies it. A paid filter that is
 * not unlocked shows the unlock panel instead; unlocking needs a watched video ad.
 */
public class FilterDownloadActivity extends BaseActivity {
    public static final String EXTRA_FILTER_ITEM = "filter_item";
    public static final int REQUEST_DOWNLOAD = 1001;

    /** The buy text shown next; it moves on each time the unlock panel is shown. */
    static int buyTextIndex;

    String[] buyTexts;
    TextView downloadButton;
    ProgressBar downloadProgress;
    FilterItem filterItem;
    String zipPath;
    boolean isDownloaded;
    boolean isDownloading;
    boolean needUnlock;

    /**
     * Opens the detail screen of a store filter; the store gets RESULT_OK back once it was applied.
     */
    public static void start(Activity activity, FilterItem item) {
        Intent intent = new Intent(activity, FilterDownloadActivity.class);
        intent.putExtra(EXTRA_FILTER_ITEM, item);
        activity.startActivityForResult(intent, REQUEST_DOWNLOAD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_download);
        filterItem = (FilterItem) getIntent().getSerializableExtra(EXTRA_FILTER_ITEM);
        // With no item to show, the screen closes at once; the return keeps the rest of onCreate
        // from using null.
        if (filterItem == null) {
            finish();
            return;
        }
        buyTexts = getResources().getStringArray(R.array.store_buy_texts);
        // The zip is saved under AppConfig.downloadPath with the file name taken from the package
        // URL.
        zipPath = AppConfig.downloadPath + "/" + AppUtils.getFileName(filterItem.zipPackage);
        // Downloaded means the folder at the zip path minus ".zip" exists, not the zip itself;
        // e.g. ".../a.zip" checks ".../a".
        isDownloaded = new File(zipPath.replace(".zip", "")).exists();

        ((TextView) findViewById(R.id.tv_filter_name)).setText(filterItem.name);
        // image2 is preferred; image1 is the fallback.
        ImageLoader.getInstance().displayImage(filterItem.image2 != null ? filterItem.image2 : filterItem.image1,
                (ImageView) findViewById(R.id.iv_filter_preview));
        findViewById(R.id.ib_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_video_ad).setOnClickListener(clickListener);
        findViewById(R.id.tv_buy).setOnClickListener(clickListener);

        downloadProgress = findViewById(R.id.pb_download);
        downloadButton = findViewById(R.id.tv_download);
        downloadButton.setOnClickListener(clickListener);
        if (isDownloaded) {
            downloadProgress.setProgress(100);
            // Runs directly on the UI thread, inside onCreate.
            new ApplyButtonRunnable(this).run();
        }
        // Decides whether the unlock panel shows.
        new FilterUnlockRunnable(this, filterItem).run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad choice is refreshed every time the screen returns to the front.
        new VideoAdSelectRunnable(this).run();
    }

    /**
     * Shows the unlock panel with the next buy text.
     */
    void showUnlockLayout() {
        // Wraps round; with three texts the index runs 1, 2, 0, 1... An empty array would make %
        // throw ArithmeticException.
        buyTextIndex = (buyTextIndex + 1) % buyTexts.length;
        findViewById(R.id.ll_unlock_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_buy)).setText(buyTexts[buyTextIndex]);
        new VideoAdSelectRunnable(this).run();
    }

    /**
     * Called when the zip was downloaded and registered: posts the statistics record and turns
     * the button into Apply.
     */
    void updateDownloadState() {
        // Statistics go out on their own thread; view updates go through runOnUiThread, so this
        // may be called from any thread.
        new Thread(new FilterStatisticRunnable(this, filterItem)).start();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress.setProgress(100);
            }
        });
        runOnUiThread(new ApplyButtonRunnable(this));
    }

    /**
     * Called when a download failed: the button offers the download again.
     */
    void showDownloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress.setProgress(0);
                downloadButton.setText(R.string.store_download);
                downloadButton.setClickable(true);
                Toast.makeText(FilterDownloadActivity.this, R.string.store_download_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isLocked() {
        // Unlocks are keyed by filter name.
        return needUnlock && !UnlockedFilterManager.getUnlockedFilters().contains(filterItem.name);
    }

    private void startDownload() {
        // Set at once so further clicks on the button do not start a second download.
        isDownloading = true;
        downloadButton.setText("0%");
        downloadProgress.setProgress(0);
        new FinalHttp().download(filterItem.zipPackage, zipPath, new FilterDownloadCallback(this));
    }

    /**
     * Leaves the filter pending (made current at the next FilterManager.init), sends it to the
     * camera or editor and closes the store.
     */
    private void applyFilter() {
        // The pending name is the unpacked folder, the same path the downloaded check uses.
        PendingFilterStore.setPendingFilterName(zipPath.replace(".zip", ""));
        MessageDeliverHelper.getInstance().dispatchMessage(
                new MessageEvent(MessageDeliverHelper.MessageTag.USE_FILTER, filterItem.name));
        // RESULT_OK tells the store, which started this for REQUEST_DOWNLOAD, that the filter was
        // applied.
        setResult(RESULT_OK);
        finish();
    }

    private void watchVideoAd() {
        // The ad choice is refreshed before AdController is asked for a loaded video ad.
        runOnUiThread(new VideoAdSelectRunnable(this));
        // Only a watched video ad unlocks; the ad SDK stand-in never has one loaded.
        if (AdController.getInstance().getVideoAd() != null && AdController.getInstance().getVideoAd().isLoaded()) {
            runOnUiThread(new UnlockLayoutHideRunnable(this));
        } else {
            Toast.makeText(this, R.string.store_no_video_ad, Toast.LENGTH_SHORT).show();
        }
    }

    private void showBuyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.store_buy_title)
                .setMessage(R.string.store_buy_message)
                .setPositiveButton(R.string.str_confirm, new OpenAppSettingsClickListener(this, this))
                .setNegativeButton(R.string.str_cancle, null)
                .show();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ib_back) {
                finish();
            } else if (id == R.id.tv_video_ad) {
                watchVideoAd();
            } else if (id == R.id.tv_buy) {
                showBuyDialog();
            } else if (id == R.id.tv_download) {
                // Order matters: a locked filter never applies, even when downloaded; otherwise it
                // applies, or downloads unless a download is running.
                if (isLocked()) {
                    showUnlockLayout();
                } else if (isDownloaded) {
                    applyFilter();
                } else if (!isDownloading) {
                    startDownload();
                }
            }
        }
    };
}
