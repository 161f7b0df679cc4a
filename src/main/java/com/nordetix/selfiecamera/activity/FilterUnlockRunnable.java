/*
 * Sets up the unlock area of the filter download screen for one filter item. A filter counts as
 * locked only when it is paid and not already in the unlocked set. In that case needUnlock is set,
 * the unlock layout is shown and the lock is tracked; otherwise the area is hidden. Free filters
 * and already-unlocked filters are tracked separately, so one item can be logged by both. The buy
 * label is picked by the shared static buyTextIndex.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;
import android.widget.TextView;

import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.selfiecamera.UnlockedFilterManager;
import com.nordetix.selfiecamera.analytics.FeeTracker;
import com.nordetix.selfiecamera.analytics.LockTracker;
import com.nordetix.selfiecamera.analytics.PurchaseTracker;
import com.nordetix.tf.selfiecamera.R;

class FilterUnlockRunnable implements Runnable {
    final FilterDownloadActivity activity;
    final FilterItem item;

    FilterUnlockRunnable(FilterDownloadActivity activity, FilterItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.ll_unlock_layout).setVisibility(View.VISIBLE);
        boolean filterUnlocked = UnlockedFilterManager.getUnlockedFilters().contains(item.name);
        // isfee == 1 marks a filter that has to be unlocked
        boolean filterNotFree = item.isfee == 1;
        if (!filterUnlocked && filterNotFree) {
            activity.needUnlock = true;
            activity.showUnlockLayout();
            LockTracker.logLockedFilter(item.name);
        } else {
            activity.findViewById(R.id.ll_unlock_layout).setVisibility(View.INVISIBLE);
        }
        if (!filterNotFree) FeeTracker.logFreeFilter(item.name);
        if (filterUnlocked) PurchaseTracker.logUnlockedFilter(item.name);

        ((TextView) activity.findViewById(R.id.tv_buy)).setText(activity.buyTexts[FilterDownloadActivity.buyTextIndex]);
    }
}
