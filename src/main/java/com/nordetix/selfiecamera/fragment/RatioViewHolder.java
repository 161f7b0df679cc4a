/*
 * Holds one ratio row's preview and emoji attention images, found once in listitem_ratio_list, for
 * RatioListAdapter to fill on each bind.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.View;
import android.widget.ImageView;

import com.nordetix.selfiecamera.selection.SelectableViewHolder;
import com.nordetix.tf.selfiecamera.R;

class RatioViewHolder extends SelectableViewHolder {

    final RatioListAdapter adapter;
    ImageView previewView;
    ImageView attentionView;

    public RatioViewHolder(RatioListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.previewView = itemView.findViewById(R.id.iv_preview);
        // Its visibility is reset on every bind.
        this.attentionView = itemView.findViewById(R.id.iv_emoji_attention);
    }

}
