package com.nordetix.selfiecamera.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * A long click hands the holder's item to the click callback; consumed only when one is set.
 */
class HolderLongClickListener implements View.OnLongClickListener {
    final SelectableViewHolder holder;

    HolderLongClickListener(SelectableViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = holder.getAdapterPosition();
        // Returning false leaves the long click unconsumed, so the view's default long-click
        // handling still runs.
        if (position == RecyclerView.NO_POSITION || holder.clickListener == null) {
            return false;
        }
        holder.clickListener.onItemClick(position, holder.adapter);
        return true;
    }
}
