/*
 * Single-choice list of watermark styles built on SingleSelectAdapter. The constructor copies the
 * names into map and preselects the default. Each bind lets the base class apply selection state
 * first, then sets the row's icon from the drawable whose resource name equals the item. getItem,
 * onBindViewHolder and onCreateViewHolder only forward to getItemAt, bindSelectableHolder and
 * createItemViewHolder.
 */
package com.nordetix.selfiecamera.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.selfiecamera.selection.SelectableViewHolder;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class WatermarkAdapter extends SingleSelectAdapter {
    /**
     * Watermark names in display order; adapter positions index straight into this list.
     */
    private List<String> map = new ArrayList<>();
    private LayoutInflater inflater;
    final WatermarkActivity activity;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSelectableHolder((SelectableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WatermarkAdapter(WatermarkActivity activity, RecyclerView recyclerView, String[] list, String defaultWatermark) {
        super(recyclerView);
        this.activity = activity;
        map.addAll(Arrays.asList(list));
        // indexOf gives the first matching position, or -1 when the default is not among the
        // names.
        setItemSelected(map.indexOf(defaultWatermark), true);
        inflater = LayoutInflater.from(activity);
    }

    /**
     * The watermark name at the position. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public String getItemAt(int position) {
        return map.get(position);
    }


    @Override
    public int getItemCount() {
        return map.size();
    }

    @Override
    public void bindSelectableHolder(SelectableViewHolder holder, int position) {
        super.bindSelectableHolder(holder, position);
        WatermarkViewHolder watermarkViewHolder = (WatermarkViewHolder) holder;
        // Each item is the name of a drawable resource
        int res = activity.getResources().getIdentifier(getItemAt(position), "drawable", activity.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and the icon is then left as it
        // was.
        if (res != 0) {
            watermarkViewHolder.getWatermarkIcon().setImageResource(res);
        }

    }

    public SelectableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.listitem_watermark, parent, false);
        return new WatermarkViewHolder(this, itemView);
    }

}
