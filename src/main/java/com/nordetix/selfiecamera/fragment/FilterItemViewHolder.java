/*
 * Holds the views of one filter row, found once by id when the holder is built so later binding
 * can set them directly, together with the adapter that created the holder.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.selfiecamera.selection.SelectableViewHolder;
import com.nordetix.tf.selfiecamera.R;

public class FilterItemViewHolder extends SelectableViewHolder {
    TextView nameView;
    ImageView checkedStateView;
    ImageView previewView;
    ImageView collectedView;
    ViewGroup previewContainer;
    View colorBlock;
    final FilterAdapter adapter;

    /**
     * findViewById returns null for an id missing from the inflated layout, so each field here
     * depends on the row layout containing that id.
     */
    public FilterItemViewHolder(FilterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.tv_name);
        checkedStateView = itemView.findViewById(R.id.iv_checked_state);
        previewView = itemView.findViewById(R.id.iv_preview);
        collectedView = itemView.findViewById(R.id.iv_collected);
        previewContainer = itemView.findViewById(R.id.rela_preview);
        colorBlock = itemView.findViewById(R.id.v_color_block);
    }
}
