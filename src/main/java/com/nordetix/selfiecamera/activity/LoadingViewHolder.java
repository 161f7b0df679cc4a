/*
 * Holds the progress bar of the footer row that ActivityImageAdapter shows below the images until
 * loading is finished.
 */
package com.nordetix.selfiecamera.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.nordetix.tf.selfiecamera.R;

class LoadingViewHolder extends RecyclerView.ViewHolder {
    final ActivityImageAdapter adapter;
    public ProgressBar progressBar;

    public LoadingViewHolder(ActivityImageAdapter activityImageAdapter, View itemView) {
        super(itemView);
        adapter = activityImageAdapter;
        progressBar = itemView.findViewById(R.id.pb_loading);
    }
}
