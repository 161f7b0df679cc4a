/*
 * Finishes unlocking the filter on the download screen: the unlock area is hidden and the filter
 * name joins the unlocked set. The set is saved after the addition, so the new name is included.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;

import com.nordetix.selfiecamera.UnlockedFilterManager;
import com.nordetix.tf.selfiecamera.R;

class UnlockLayoutHideRunnable implements Runnable {
    final FilterDownloadActivity activity;

    UnlockLayoutHideRunnable(FilterDownloadActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        activity.findViewById(R.id.ll_unlock_layout).setVisibility(View.INVISIBLE);
        UnlockedFilterManager.unlockFilter(activity.filterItem.name);
        UnlockedFilterManager.saveUnlockedFilters();
    }
}
