/*
 * Scroll listener the filter fragment attaches to its list; every scroll-state change, including a
 * return to idle, switches the adapter's enabled flag off.
 */
package com.nordetix.selfiecamera.fragment;

import androidx.recyclerview.widget.RecyclerView;

class FilterListScrollListener extends RecyclerView.OnScrollListener {

    final FilterListFragment outerFragment;

    FilterListScrollListener(FilterListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        ((FilterListAdapter)outerFragment.filterList.getAdapter()).setEnabled(false);
    }
}
