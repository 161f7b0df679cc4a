/*
 * Receives the events of one filter zip download for FilterDownloadActivity and writes the outcome
 * back into that activity's flags and views. Progress is turned into a percentage and posted to
 * the UI thread through DownloadProgressRunnable. On success the zip is unpacked into a folder
 * beside it. A clean unzip registers that folder with FilterManager, marks the filter downloaded,
 * broadcasts a filter-change message and updates tracking and the rating counter. A failed unzip
 * or a failed transfer both clear isDownloading and show the failure state.
 */
package com.nordetix.selfiecamera.activity;

import android.util.Log;

import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.controller.RatingUsController;
import com.nordetix.selfiecamera.analytics.FilterTracker;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageEvent;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class FilterDownloadCallback extends AjaxCallBack<File> {
    final FilterDownloadActivity activity;

    FilterDownloadCallback(FilterDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        super.onFailure(throwable, errorNo, strMsg);
        Log.i("dev", "下载失败..." + throwable.getStackTrace() + strMsg);
        activity.isDownloading = false;
        activity.showDownloadFailed();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("dev", "开始下载...");
    }

    @Override
    public void onSuccess(File file) {
        super.onSuccess(file);
        Log.i("dev", "下载完成...");
        // Every ".zip" in the path is removed, so "/f/soft.zip" unpacks into "/f/soft".
        final String unzipDir = activity.zipPath.replace(".zip", "");
        int resultCode = AppUtils.unzip(file.getAbsolutePath(), unzipDir);
        // An unzip result of 0 means success, and the state below is only updated then; otherwise
        // the download is offered again.
        if (0 == resultCode) {
            FilterManager.getInstance().addFilter(unzipDir);
            activity.updateDownloadState();
            activity.isDownloaded = true;
            activity.isDownloading = false;

            MessageDeliverHelper.getInstance().dispatchMessage(new MessageEvent(MessageTag.DOWNLOAD_FILTER_CNANGE, null));

            if (activity.filterItem != null) FilterTracker.logFilterDownloaded(activity.filterItem.name);
            RatingUsController.getInstance().getPopupControl().downloadFilterTime++;
        } else {
            activity.isDownloading = false;
            activity.showDownloadFailed();
        }
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);
        Log.i("dev", "正在下载....");

        // With count 2000 and current 500 the ratio is 0.25 and progress is 25; multiplying by
        // 1.0f makes this a float division instead of a long integer division, which would give 0.
        float ratio = current * 1.0f / count;
        final int progress = Math.round(ratio * 100);

        activity.runOnUiThread(new DownloadProgressRunnable(this, progress));
    }
}
