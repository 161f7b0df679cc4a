/*
 * Posted by FilterMessageListener through runOnUiThread to refresh the filter list on the UI
 * thread.
 */
package com.nordetix.selfiecamera.fragment;

class NotifyDataRunnable implements Runnable {
    final FilterMessageListener owner;

    NotifyDataRunnable(FilterMessageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reaches the list through the listener's fragment and redraws every row.
        owner.fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
