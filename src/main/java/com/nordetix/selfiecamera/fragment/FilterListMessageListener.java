/*
 * Handles MessageDeliverHelper messages for the filter fragment. A download change queues a full
 * list refresh on the UI thread. A USE_FILTER message carrying a filter name reloads
 * FilterManager, selects and scrolls to that filter, then redraws the list.
 */
package com.nordetix.selfiecamera.fragment;

import com.nordetix.selfiecamera.activity.MainActivity;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.selfiecamera.utils.AnalyticsManager;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.MessageListener;

class FilterListMessageListener implements MessageListener {

    final FilterListFragment outerFragment;

    FilterListMessageListener(FilterListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public boolean onMessage(MessageEvent evt) {
        if (evt.tag == MessageDeliverHelper.MessageTag.DOWNLOAD_FILTER_CNANGE) {
            // With no activity attached there is no UI thread to post to, so the refresh is
            // dropped.
            if (outerFragment.getActivity() != null) {
                outerFragment.getActivity().runOnUiThread(new AdapterRefreshTask(this));
            }
        }else if(evt.tag == MessageDeliverHelper.MessageTag.USE_FILTER){
            String filterName= (String) evt.data;
            // Reloads the filters; a filter the store left pending becomes current.
            FilterManager.getInstance().init(outerFragment.getActivity());
            Filter filter = FilterManager.findFilterByName(filterName);
            // The position is looked up after init, so it reflects the reloaded list order.
            int position=FilterManager.getAllFilters().indexOf(filter);

            ((SingleSelectAdapter)outerFragment.filterList.getAdapter()).setItemSelected(position,true);
            outerFragment.filterList.scrollToPosition(position);

            outerFragment.filterList.getAdapter().notifyDataSetChanged();
            AnalyticsManager.getInstance().setCurrentPage(MainActivity.class.getSimpleName());
        }
        // Returns false for every tag, handled or not.
        return false;
    }
}
