/*
 * Handles a tap on a filter row's delete button. It logs the tap, refuses with a toast when the
 * filter is in use, and otherwise opens the fragment's confirmation dialog.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.View;
import android.widget.Toast;

import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.stats.FilterEvents;
import com.nordetix.selfiecamera.utils.AnalyticsManager;
import com.nordetix.tf.selfiecamera.R;

class ItemDeleteClickListener implements View.OnClickListener {

    final FilterManageAdapter adapter;
    final Filter filter;

    ItemDeleteClickListener(FilterManageAdapter adapter, Filter filter) {
        this.adapter = adapter;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        FilterEvents.onDeleteClicked();
        Filter filterStatistics = AnalyticsManager.getInstance().getStatisticsFilter();
        Filter filterCurrent = FilterManager.getCurrentFilter();
        // A filter counts as in use when it equals either the current filter or the one the
        // analytics manager tracks; either of those may be null.
        if ((filterCurrent != null && filter.equals(filterCurrent)) || (filterStatistics != null && filter.equals(filterStatistics))) {
            Toast.makeText(adapter.fragment.getContext(), R.string.str_filter_using, Toast.LENGTH_SHORT).show();
        } else {
            adapter.fragment.showDeleteConfirmDialog(v.getContext(), filter);
        }
    }

}
