/*
 * On a click, reads the holder's current adapter position, marks that item selected in the adapter
 * and only then calls the selection listener, so the listener already sees the new selection.
 */
package com.nordetix.selfiecamera.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * A click selects the holder's item in its adapter, then tells the selection listener.
 */
class HolderClickListener implements View.OnClickListener {
    final SelectableViewHolder holder;

    HolderClickListener(SelectableViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A holder that is being removed or is not yet bound reports NO_POSITION; the click is
        // then ignored.
        if (position == RecyclerView.NO_POSITION || holder.adapter == null) {
            return;
        }
        holder.adapter.setItemSelected(position, true);
        if (holder.selectionListener != null) {
            holder.selectionListener.onItemSelected(position, holder.adapter);
        }
    }
}
