/*
 * RecyclerView adapter base that keeps at most one selected position, with -1 meaning none.
 * setItemSelected changes the affected rows directly when their holders are visible, or asks for a
 * rebind otherwise. On bind, each holder gets the listeners and the adapter so it can compare its
 * own position with the selected one. Subclasses supply the items through getItem and the views
 * through the usual adapter methods.
 */
package com.nordetix.selfiecamera.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;

public abstract class SingleSelectAdapter extends RecyclerView.Adapter {
    private int selectedPosition = -1;
    private ClickCallback clickListener;
    private ItemClickListener selectionListener;
    private boolean selectable = true;
    private RecyclerView recyclerView;

    public SingleSelectAdapter(RecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
    }


    public void setSelectionListener(ItemClickListener l) {
        this.selectionListener = l;
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Example: with 2 selected, (5, true) checks 5, unchecks 2 and stores 5. Then (5, false)
     * unchecks 5 and resets to -1. (3, false) while 5 is selected only unchecks 3.
     */
    public void setItemSelected(int index, boolean selected) {
        if (!selectable) {
            return;
        }
        updateItemState(index, selected);
        if (selected) {
            if (index != this.selectedPosition) {
                // Does nothing when the old position is -1, because updateItemState ignores
                // negative indexes.
                updateItemState(this.selectedPosition, false);
                this.selectedPosition = index;
            }
        } else {
            if (!selected && isPositionSelected(index)) {
                selectedPosition = -1;
            }
        }
    }

    private boolean isPositionSelected(int index) {
        return index != -1 && selectedPosition == index;
    }

    /**
     * Updates a visible holder directly; an item without a bound holder is re-bound instead.
     */
    private void updateItemState(int index, boolean selected) {
        // When no holder is bound, the row is re-bound later through notifyItemChanged; by then
        // selectedPosition has been updated, so updateSelection draws the right state.
        if (index > -1) {
            SelectableViewHolder holder = (SelectableViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
            if (holder != null && holder.isChecked() != selected) {
                holder.setChecked(selected);
            }
            if (index >= 0 && index < getItemCount() && holder == null) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        bindSelectableHolder((SelectableViewHolder)holder,position);
    }

    /**
     * Sets the listeners and the adapter on every bind, because recycled holders move between
     * positions.
     */
    public void bindSelectableHolder(SelectableViewHolder holder, int position) {
        Log.e("adapter", "position is " + position);
        holder.setSelectionListener(selectionListener);
        holder.setClickListener(clickListener);
        holder.setAdapter(this);
        holder.updateSelection();
    }

    protected int getSelectedPosition() {
        return selectedPosition;
    }

    public abstract Object getItem(int position);


}
