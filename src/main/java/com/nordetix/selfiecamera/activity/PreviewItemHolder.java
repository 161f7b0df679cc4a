/*
 * A recycler view holder that looks up a preview row's image, color hint, name text and delete
 * button once at creation, so binding code reuses these references instead of searching the view
 * each time.
 */
package com.nordetix.selfiecamera.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.tf.selfiecamera.R;

public class PreviewItemHolder extends RecyclerView.ViewHolder {
    ImageView previewImage;
    View colorHint;
    TextView nameView;
    ImageButton deleteButton;
    /**
     * Keeps the owning adapter so that code working on a row can reach it.
     */
    final PreviewItemAdapter adapter;

    public PreviewItemHolder(PreviewItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        previewImage = view.findViewById(R.id.iv_preview);
        colorHint = view.findViewById(R.id.v_color_hint);
        nameView = view.findViewById(R.id.tv_name);
        deleteButton = view.findViewById(R.id.ib_delete);
    }
}
