/*
 * Adapter for the horizontal filter strip, built on the single-select base class. RecyclerView's
 * create and bind calls are routed to createSelectableHolder and bindSelectableHolder, where the
 * base binds first. This class then fills the row with a rotated preview, the name, a rounded
 * color block, a collected badge and a check mark built from the filter's color.
 */
package com.nordetix.selfiecamera.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.selection.SelectableViewHolder;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.selfiecamera.utils.OrientationUtils;
import com.nordetix.selfiecamera.widget.DrawableUtils;
import com.nordetix.tf.selfiecamera.R;

import java.util.List;

class FilterListAdapter extends SingleSelectAdapter {

    final FilterListFragment outerFragment;
    private final int TYPE_FIRST = 0x01;
    private final int TYPE_OTHER = 0x02;
    private List<Filter> filters;
    private LayoutInflater inflater;
    private Context context;
    private boolean enabled = true;

    /**
     * Returns the Filter at this position; it throws when the position is out of range.
     */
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
        return createSelectableHolder(parent, viewType);
    }

/**
 * filters is stored by reference, not copied, so later changes to the caller's list change what
 * this adapter shows.
 */
public FilterListAdapter(FilterListFragment outerFragment, Context context, RecyclerView recyclerView, List<Filter> filters) {
        super(recyclerView);
        this.outerFragment = outerFragment;
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.filters = filters;
}


    public void setEnabled(boolean isEnable){

        enabled = isEnable;

    }

    public Filter getItemAt(int position){

        return filters.get(position);

    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports TYPE_FIRST and all others TYPE_OTHER, but createSelectableHolder
        // ignores the type, so every row inflates the same layout.
        int result = TYPE_OTHER;
        if (position == 0) {
            result = TYPE_FIRST;
        }

        return result;
    }

    @Override
    public void bindSelectableHolder(SelectableViewHolder holder, int position) {
        // The base call runs first, so the base class's part of binding is done before the row
        // content is set.
        super.bindSelectableHolder(holder, position);
        Filter filter = getItemAt(position);
        FilterListViewHolder filterViewHolder = (FilterListViewHolder) holder;
        // Rotation is set on every bind, so recycled rows pick up the current orientation, which
        // onOrientationChanged only applies to rows already on screen.
        filterViewHolder.previewLayout.setRotation(OrientationUtils.getRotation());
        // The preview path becomes a file URI; the fragment's options show a default image while
        // loading, on failure or for an empty URI.
        ImageLoader.getInstance().displayImage("file://" + filter.getPriview(), filterViewHolder.previewView,
                outerFragment.imageOptions);
        filterViewHolder.nameText.setText(filter.getName());
        filterViewHolder.colorBlock.setBackgroundDrawable(DrawableUtils.createRoundRect(Color.TRANSPARENT,
                outerFragment.getResources().getDimensionPixelSize(R.dimen.filter_preview_corner_radius),
                Color.TRANSPARENT, filter.getColor()));
        filterViewHolder.collectedView.setVisibility(!FilterManager.getInstance().isFilterEnabled(filter) ? View.INVISIBLE : View.VISIBLE);
        filterViewHolder.checkedStateView.setImageDrawable(createCheckedDrawable(filter.getColor()));
    }

    /**
     * Builds the check mark: a transparent drawable paired with the state_empty set, and a rounded
     * border in the darkened filter color, using the checked-border width, paired with the set
     * that requires both activated and selected.
     */
    private Drawable createCheckedDrawable(int targetColor) {
        int darkenColor = darkenColor(targetColor);
        Drawable emptyDrawable = DrawableUtils.createColorDrawable(Color.TRANSPARENT);
        Drawable selectedDrawable = DrawableUtils.createRoundRect(outerFragment.getResources().getDimensionPixelSize(R.dimen.filter_preview_checked_boarder_width),
                Color.TRANSPARENT, darkenColor, Color.TRANSPARENT);
        return DrawableUtils.createStateList(
                new int[][]{new int[]{android.R.attr.state_empty},
                        new int[]{android.R.attr.state_activated,android.R.attr.state_selected}},
                new Drawable[]{emptyDrawable, selectedDrawable});
    }

    /**
     * Subtracts 30 from each channel, alpha included, clamping at 0. Example: ARGB (255, 50, 10,
     * 200) becomes (225, 20, 0, 170); green goes 10 - 30 = -20, so it is clamped to 0.
     */
    private int darkenColor(int color) {
        int darkenValue = 30;
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = red - darkenValue > 0 ? red - darkenValue : 0;
        red = red > 255 ? 255 : red;
        green = green - darkenValue > 0 ? green - darkenValue : 0;
        green = green > 255 ? 255 : green;
        blue = blue - darkenValue > 0 ? blue - darkenValue : 0;
        blue = blue > 255 ? 255 : blue;
        alpha = alpha - darkenValue > 0 ? alpha - darkenValue : 0;
        alpha = alpha > 255 ? 255 : alpha;
        return Color.argb(alpha,red,green,blue);
    }

    public SelectableViewHolder createSelectableHolder(ViewGroup parent, int viewType) {
        return new FilterListViewHolder(this, inflater.inflate(R.layout.listitem_filters_list, parent, false));
    }
}
