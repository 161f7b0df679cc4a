/*
 * Backs the horizontal row list of the preview screen with four parallel lists, one entry per row:
 * pane, thumbnail, colour and number. addItem and clear keep the lists the same length, so index i
 * in each belongs to row i. Binding fills the row views and sets a delete button that opens a
 * confirmation dialog for that row's pane.
 */
package com.nordetix.selfiecamera.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.bean.PhotoPane;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the preview screen, one per pane of the shot: its part of the picture, its average
 * colour, its number and a delete button that asks first.
 */
public class PreviewItemAdapter extends RecyclerView.Adapter<PreviewItemHolder> {
    final PreviewActivity activity;
    private final List<PhotoPane> panes = new ArrayList<PhotoPane>();
    private final List<Bitmap> thumbs = new ArrayList<Bitmap>();
    private final List<Integer> colors = new ArrayList<Integer>();
    private final List<Integer> numbers = new ArrayList<Integer>();

    public PreviewItemAdapter(PreviewActivity activity) {
        this.activity = activity;
    }

    void clear() {
        panes.clear();
        thumbs.clear();
        colors.clear();
        numbers.clear();
        notifyDataSetChanged();
    }

    /**
     * number is the pane's place in the layout, starting at 1.
     */
    void addItem(PhotoPane pane, Bitmap thumb, int color, int number) {
        panes.add(pane);
        thumbs.add(thumb);
        colors.add(color);
        numbers.add(number);
        // The new row is always last, so only that position is announced.
        notifyItemInserted(panes.size() - 1);
    }

    @Override
    public PreviewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_preview_pane, parent, false);
        return new PreviewItemHolder(this, view);
    }

    @Override
    public void onBindViewHolder(PreviewItemHolder holder, int position) {
        // The pane is captured as final so each button's dialog refers to its own row's pane.
        final PhotoPane pane = panes.get(position);
        holder.previewImage.setImageBitmap(thumbs.get(position));
        holder.colorHint.setBackgroundColor(colors.get(position));
        // The row label comes from a format string filled with the row's number.
        holder.nameView.setText(activity.getString(R.string.preview_pane_name, numbers.get(position)));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDeleteClickListener listener = new PhotoDeleteClickListener(activity, pane);
                // One listener serves both buttons; the DialogInterface callback tells it which
                // button was pressed.
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.preview_delete_hint)
                        .setPositiveButton(R.string.str_delete, listener)
                        .setNegativeButton(R.string.str_cancle, listener)
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return panes.size();
    }
}
