/*
 * Shows a horizontal row of filters for FilterFragment and draws each row from a Filter.
 * RecyclerView's getItem, onBindViewHolder and onCreateViewHolder hand off to getItemAt,
 * bindSelectableHolder and createItemHolder. Selection state is left to SingleSelectAdapter, which
 * this adapter calls first. Rows read the fragment's displayOptions and resources, so the fragment
 * must be attached while rows are bound.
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

class FilterAdapter extends SingleSelectAdapter {
    /**
     * getItemViewType gives 1 for position 0 and 2 for all others, but createItemHolder ignores
     * the type, so both inflate the same row layout.
     */
    private final int viewTypeFirst = 1;
    private final int viewTypeOther = 2;
    final FilterFragment fragment;
    private Context context;
    private boolean showCheckedState = true;
    private LayoutInflater inflater;
    /**
     * Indexed directly by adapter position, so it must stay in step with the notifyItemMoved calls
     * the fragment makes after reordering filters.
     */
    private List<Filter> filters;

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
        return createItemHolder(parent, viewType);
    }

    public FilterAdapter(FilterFragment fragment, Context context, RecyclerView recyclerView, List<Filter> filters) {
        super(recyclerView);
        this.fragment = fragment;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.filters = filters;
    }

    public void setShowCheckedState(boolean showCheckedState) {
        this.showCheckedState = showCheckedState;
    }

    public Filter getItemAt(int position) {
        return filters.get(position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0 == position ? viewTypeFirst : viewTypeOther;
    }

    @Override
    public void bindSelectableHolder(SelectableViewHolder holder, int position) {
        // The base class runs first so its selection state is on the holder before the filter's
        // own content is drawn.
        super.bindSelectableHolder(holder, position);
        Filter f = getItemAt(position);
        FilterItemViewHolder h = (FilterItemViewHolder) holder;
        // Rows bound after a screen rotation get the current angle here, because
        // onOrientationChanged only rotates rows that are attached at that moment.
        h.previewContainer.setRotation(OrientationUtils.getRotation());
        ImageLoader.getInstance().displayImage("file://" + f.getPriview(), h.previewView, fragment.displayOptions);
        h.nameView.setText(f.getName());
        h.colorBlock.setBackgroundDrawable(DrawableUtils.createRoundRect(0, fragment.getResources()
                .getDimensionPixelSize(R.dimen.filter_preview_corner_radius), Color.TRANSPARENT, f.getColor()));
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // a filter is collected.
        h.collectedView.setVisibility(FilterManager.getInstance().isFilterEnabled(f) ? View.VISIBLE : View.INVISIBLE);
        // Builds a new checked drawable in each bind, tinted from this filter's own color.
        h.checkedStateView.setImageDrawable(createCheckedDrawable(f.getColor()));
    }

    private Drawable createCheckedDrawable(int color) {
        // The border is a darker version of the filter color, so the checked frame stands out from
        // the color block behind it.
        int wantBorderColor = computeBorderColor(color);
        Drawable d1 = DrawableUtils.createColorDrawable(Color.TRANSPARENT);
        Drawable d2 = DrawableUtils.createRoundRect(fragment.getResources().getDimensionPixelSize(R.dimen.filter_preview_checked_boarder_width),
                0, wantBorderColor, Color.TRANSPARENT);

        // Pairs the transparent drawable with state_empty and the border with the activated plus
        // selected set, by matching array index.
        return DrawableUtils.createStateList(new int[][]{{android.R.attr.state_empty}, {android.R.attr.state_activated, android.R
                .attr.state_selected}}, new Drawable[]{d1, d2});
    }

    /**
     * Takes 30 from each of alpha, red, green and blue and clamps to 0..255, for example argb(255,
     * 100, 20, 200) becomes argb(225, 70, 0, 170).
     */
    private int computeBorderColor(int currentColor) {
        int r = Color.red(currentColor);
        int g = Color.green(currentColor);
        int b = Color.blue(currentColor);
        int a = Color.alpha(currentColor);
        int JUSTICE_CONTSTANTS = 30;
        r -= JUSTICE_CONTSTANTS;
        r = r < 0 ? 0 : r;
        r = r > 255 ? 255 : r;
        g -= JUSTICE_CONTSTANTS;
        g = g < 0 ? 0 : g;
        g = g > 255 ? 255 : g;
        b -= JUSTICE_CONTSTANTS;
        b = b < 0 ? 0 : b;
        b = b > 255 ? 255 : b;
        a -= JUSTICE_CONTSTANTS;
        a = a < 0 ? 0 : a;
        a = a > 255 ? 255 : a;
        return Color.argb(a, r, g, b);
    }

    public SelectableViewHolder createItemHolder(ViewGroup parent, int itemViewType) {
        // Both view types get the same row layout, wrapped in a FilterItemViewHolder that
        // bindSelectableHolder casts back.
        return new FilterItemViewHolder(this, inflater.inflate(R.layout.listitem_filters_list, parent, false));
    }
}
