/*
 * Holds one filter row's views, looked up once from item_filter_manage_list so binding doesn't
 * repeat the lookups, plus the adapter that created it.
 */
package com.nordetix.selfiecamera.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.tf.selfiecamera.R;

public class FilterViewHolder extends RecyclerView.ViewHolder {

    final FilterManageAdapter adapter;
    ImageView previewView;

    ImageView colorHintView;

    TextView nameView;

    ImageButton deleteButton;

    public FilterViewHolder(FilterManageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.previewView = itemView.findViewById(R.id.iv_preview);

        this.colorHintView = itemView.findViewById(R.id.v_color_hint);

        this.nameView = itemView.findViewById(R.id.tv_name);

        // The delete button gets its click listener from the adapter on each bind, not here.
        this.deleteButton = itemView.findViewById(R.id.ib_delete);
    }

}
