/*
 * Row holder for the watermark list. It finds the row's watermark ImageView once and exposes it,
 * so WatermarkAdapter can set the icon on each bind.
 */
package com.nordetix.selfiecamera.activity;

import android.view.View;
import android.widget.ImageView;

import com.nordetix.selfiecamera.selection.SelectableViewHolder;
import com.nordetix.tf.selfiecamera.R;

class WatermarkViewHolder extends SelectableViewHolder {
    final WatermarkAdapter adapter2;
    private ImageView watermarkIcon;

    public WatermarkViewHolder(WatermarkAdapter watermarkAdapter, View itemView) {
        super(itemView);
        adapter2 = watermarkAdapter;
        watermarkIcon = itemView.findViewById(R.id.iv_watermark);
    }

    public ImageView getWatermarkIcon() {
        return watermarkIcon;
    }
}
