/*
 * Holds the image view and tag text of one image row, so ActivityImageAdapter can bind a row
 * without looking its views up again.
 */
package com.nordetix.selfiecamera.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.tf.selfiecamera.R;

class ImageViewHolder extends RecyclerView.ViewHolder {
    final ActivityImageAdapter adapter;
    public ImageView image;
    public TextView title;

    public ImageViewHolder(ActivityImageAdapter activityImageAdapter, View itemView) {
        super(itemView);
        adapter = activityImageAdapter;
        image = itemView.findViewById(R.id.iv_image);
        title = itemView.findViewById(R.id.tv_tag);
    }
}
