/*
 * Keeps direct references to the views of one filter row, found once by id when the holder is
 * built, so binding code can set them without searching again. The outer adapter is kept for code
 * that needs to reach back to it.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.selfiecamera.selection.SelectableViewHolder;
import com.nordetix.tf.selfiecamera.R;

class FilterListViewHolder extends SelectableViewHolder {

    /**
     * Set once in the constructor and never reassigned.
     */
    final FilterListAdapter outerAdapter;
    TextView nameText;
    ImageView checkedStateView;
    ImageView previewView;
    /**
     * FilterListAdapter and FilterListFragment.setCollectedState both set this view's visibility.
     */
    ImageView collectedView;
    /**
     * Found by R.id.rela_preview, the same id FilterFragment rotates on screen orientation
     * changes.
     */
    ViewGroup previewLayout;
    View colorBlock;

    public FilterListViewHolder(FilterListAdapter outerAdapter, View itemView) {
        super(itemView);
        this.outerAdapter = outerAdapter;
        // Each view is looked up once here; if the row layout has no view for an id, that field is
        // left null.
        nameText = itemView.findViewById(R.id.tv_name);
        checkedStateView = itemView.findViewById(R.id.iv_checked_state);
        previewView = itemView.findViewById(R.id.iv_preview);
        collectedView = itemView.findViewById(R.id.iv_collected);
        previewLayout = itemView.findViewById(R.id.rela_preview);
        colorBlock = itemView.findViewById(R.id.v_color_block);
    }
}
