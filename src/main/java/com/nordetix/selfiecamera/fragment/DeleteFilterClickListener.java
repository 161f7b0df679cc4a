/*
 * Runs when the user confirms deleting a local filter. It drops the filter from the shared
 * manager, removes its files, refreshes the list and broadcasts a filter-change message.
 */
package com.nordetix.selfiecamera.fragment;

import android.content.DialogInterface;

import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;

class DeleteFilterClickListener implements DialogInterface.OnClickListener {

    final LocalFilterFragment fragment;
    final Filter filter;

    DeleteFilterClickListener(LocalFilterFragment fragment, Filter filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The filter leaves the manager before the refresh, because the adapter reads its rows
        // straight from the manager's list.
        FilterManager.getInstance().removeFilter(filter);
        FileUtils.deleteFile(filter.getSourceDir());
        // A downloaded filter's zip sits beside its folder; the store marks it downloaded while
        // the zip is there.
        FileUtils.deleteFile(filter.getSourceDir() + ".zip");
        fragment.filterAdapter.notifyDataSetChanged();
        // This broadcast also reaches the fragment's own FilterChangeListener, which queues a
        // second refresh on the UI thread.
        MessageDeliverHelper.getInstance().dispatchMessage(new MessageEvent(MessageDeliverHelper.MessageTag.DOWNLOAD_FILTER_CNANGE, null));
    }

}
