/*
 * Triggers paging for ActivityActivity's RecyclerView. After each scroll it asks the
 * LinearLayoutManager for the last visible position, and calls loadMore when that position is the
 * final adapter item and the activity allows more loading.
 */
package com.nordetix.selfiecamera.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;

class ActivityScrollListener extends RecyclerView.OnScrollListener {
    final ActivityActivity activity;

    ActivityScrollListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastPosition = manager.findLastVisibleItemPosition();
        Log.e("TAG", "LAST VISIBLE ITEM POSITION IS " + lastPosition);
        // With 20 items, loading fires only while position 19 is visible. canLoadMore is checked
        // second, so it is consulted only at the end of the list.
        if (recyclerView.getAdapter().getItemCount() - 1 == lastPosition && activity.canLoadMore()) {
            activity.loadMore();
        }
    }
}
