/*
 * Refreshes the owning fragment's filter list by calling notifyDataSetChanged;
 * FilterChangeListener posts it to the UI thread.
 */
package com.nordetix.selfiecamera.fragment;

class AdapterRefreshRunnable implements Runnable {

    final FilterChangeListener listener;

    AdapterRefreshRunnable(FilterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.filterAdapter.notifyDataSetChanged();
    }

}
