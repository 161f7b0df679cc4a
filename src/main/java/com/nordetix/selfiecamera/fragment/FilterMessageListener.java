/*
 * Reacts to app-wide messages from MessageDeliverHelper on behalf of FilterFragment. A
 * downloaded-filter change refreshes the list on the UI thread through NotifyDataRunnable. A
 * USE_FILTER message selects the named filter, scrolls to it, redraws the list and records
 * MainActivity as the source. It is registered in onViewCreated and removed in onDestroyView.
 */
package com.nordetix.selfiecamera.fragment;

import com.nordetix.selfiecamera.activity.MainActivity;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.selfiecamera.utils.AnalyticsManager;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.MessageListener;

class FilterMessageListener implements MessageListener {
    final FilterFragment fragment;


    FilterMessageListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMessage(MessageEvent event) {
        if (event.tag == MessageTag.DOWNLOAD_FILTER_CNANGE) {
            // The refresh is skipped when the fragment has no activity, and otherwise posted to
            // the UI thread, since views may only change there.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new NotifyDataRunnable(this));
            }
        } else if (event.tag == MessageTag.USE_FILTER) {
            // The data must be the filter's name as a String; the cast fails for any other type.
            String filterName = (String) event.data;
            Filter filter = FilterManager.findFilterByName(filterName);
            // A name missing from the list gives -1, which is passed to setItemSelected and
            // scrollToPosition as is.
            int position = FilterManager.getAllFilters().indexOf(filter);
            ((SingleSelectAdapter) fragment.recyclerView.getAdapter()).setItemSelected(position, true);
            fragment.recyclerView.scrollToPosition(position);
            // Redraws every row after the selection changes, so the checked state shows on the new
            // item.
            fragment.recyclerView.getAdapter().notifyDataSetChanged();
            AnalyticsManager.getInstance().recordSource(MainActivity.class.getSimpleName());
        }
        // Returns false in every case, whichever tag arrived.
        return false;
    }
}
