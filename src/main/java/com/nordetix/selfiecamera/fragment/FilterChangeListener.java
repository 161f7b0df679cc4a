/*
 * Listens on the app's message helper. When a filter-change message arrives, it queues an adapter
 * refresh for the owning fragment on that fragment's activity UI thread.
 */
package com.nordetix.selfiecamera.fragment;

import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.MessageListener;

class FilterChangeListener implements MessageListener {

    final LocalFilterFragment fragment;

    public FilterChangeListener(LocalFilterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onMessage(MessageEvent messageEvent) {
        if (messageEvent.tag == MessageDeliverHelper.MessageTag.DOWNLOAD_FILTER_CNANGE) {
            // A detached fragment has no activity, so the refresh is skipped.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new AdapterRefreshRunnable(this));
            }
        }
        return false;
    }

}
