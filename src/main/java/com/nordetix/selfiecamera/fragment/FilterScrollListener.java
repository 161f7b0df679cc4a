/*
 * Turns off FilterAdapter's checked-state flag whenever the filter list's scroll state changes.
 */
package com.nordetix.selfiecamera.fragment;

import androidx.recyclerview.widget.RecyclerView;

class FilterScrollListener extends RecyclerView.OnScrollListener {
    final FilterFragment fragment;

    FilterScrollListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        ((FilterAdapter) fragment.recyclerView.getAdapter()).setShowCheckedState(false);
    }
}
