/*
 * Lists the filters held by the FilterManager singleton, one row per filter, with a preview image,
 * a round color swatch, the name and a delete button. Rows are read from the manager's list on
 * every count and bind, so whoever changes that list must then call notifyDataSetChanged.
 */
package com.nordetix.selfiecamera.fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.tf.selfiecamera.R;

class FilterManageAdapter extends RecyclerView.Adapter<FilterViewHolder> {

    final LocalFilterFragment fragment;

    FilterManageAdapter(LocalFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_manage_list, parent, false);
        return new FilterViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Filter item = FilterManager.getInstance().getFilters().get(position);
        ImageLoader.getInstance().displayImage("file://" + item.getPriview(), holder.previewView);
        holder.colorHintView.setImageDrawable(createColorDrawable(item.getColor()));
        holder.nameView.setText(item.getName());
        // A new listener on each bind ties the delete button to the filter this recycled row now
        // shows.
        holder.deleteButton.setOnClickListener(new ItemDeleteClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return FilterManager.getInstance().getFilters().size();
    }

    /**
     * Builds an oval filled with the filter's color for the swatch.
     */
    private Drawable createColorDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

}
