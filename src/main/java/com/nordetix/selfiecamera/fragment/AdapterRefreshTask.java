/*
 * Runnable that the filter message listener posts to the UI thread so every row of the fragment's
 * filter list is redrawn.
 */
package com.nordetix.selfiecamera.fragment;

class AdapterRefreshTask implements Runnable {

    final FilterListMessageListener outerListener;

    AdapterRefreshTask(FilterListMessageListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void run() {
        outerListener.outerFragment.filterList.getAdapter().notifyDataSetChanged();
    }
}
