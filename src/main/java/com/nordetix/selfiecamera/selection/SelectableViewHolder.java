/*
 * Base view holder whose checked state is the item view's selected and activated flags.
 * SingleSelectAdapter gives it the listeners and itself on each bind, and updateSelection checks
 * the row when its position equals the adapter's selected position. Clicks and long clicks go to
 * HolderClickListener and HolderLongClickListener.
 */
package com.nordetix.selfiecamera.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SelectableViewHolder extends RecyclerView.ViewHolder{
    public View itemView;
    ItemClickListener selectionListener;
    ClickCallback clickListener;
    SingleSelectAdapter adapter;

    public SelectableViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // The field initializers further down run after super(itemView) and before this body, so
        // both listeners are already created here.
        itemView.setOnClickListener(viewClickListener);
        itemView.setOnLongClickListener(viewLongClickListener);
    }

    protected void setSelectionListener(ItemClickListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    protected void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    protected void setAdapter(SingleSelectAdapter adapter) {
        this.adapter = adapter;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Sets both flags so that selector drawables keyed on either state show the check; isChecked
     * reads only the selected flag.
     */
    public void setChecked(boolean checked) {
        itemView.setSelected(checked);
        itemView.setActivated(checked);
    }

    public boolean isChecked() {
        return itemView.isSelected();
    }

    private View.OnClickListener viewClickListener = new HolderClickListener(this);

    protected void updateSelection() {
        // Needs the adapter set first; bindSelectableHolder sets it just before calling this.
        setChecked(getPosition() == adapter.getSelectedPosition());
    }

    private View.OnLongClickListener viewLongClickListener = new HolderLongClickListener(this);

}
