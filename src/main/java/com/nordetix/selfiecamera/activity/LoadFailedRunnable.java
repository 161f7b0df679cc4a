/*
 * Reacts to a failed image page load by showing a toast and ending paging on the adapter, which
 * removes the loading footer.
 */
package com.nordetix.selfiecamera.activity;

import android.widget.Toast;

import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

class LoadFailedRunnable implements Runnable {
    final ActivityImageLoadTask host;

    LoadFailedRunnable(ActivityImageLoadTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        ToastUtil.show(host.activity.getApplicationContext(), R.string.load_activity_image_failed, Toast.LENGTH_SHORT);
        ActivityImageAdapter activityImageAdapter = (ActivityImageAdapter) host.activity.recyclerView.getAdapter();
        // If the recycler view has no adapter, only the toast is shown.
        if (activityImageAdapter != null)
            activityImageAdapter.finishLoading(host.activity.recyclerView);
    }
}
