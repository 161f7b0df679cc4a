package com.nordetix.selfiecamera.FilterStorePage;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with an optional header view above the data rows. Adapter positions are data indexes
 * plus getHeaderCount(); subclasses only create and bind the data rows.
 */
public abstract class HeaderRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_HEADER is used only for adapter position 0, and only when a header is set.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_NORMAL = 1;

    /**
     * addDatas replaces this list without copying it, so the caller's later changes show on the
     * next redraw.
     */
    private List<T> datas = new ArrayList<>();
    private View headerView;

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int position, T data);

    /**
     * Takes the caller's whole list as the data (callers pass their accumulated list after each
     * page). It may run off the UI thread, so it does not notify; the caller redraws.
     */
    public void addDatas(List<T> list) {
        datas = list;
    }

    public void setHeaderView(View view) {
        headerView = view;
        // A header shifts every row by one, so the whole list redraws.
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * Redraws the rows whose filter package is the given one.
     */
    public void notifyPackItemChanged(String zipPackage) {
        // A null package matches no row.
        if (zipPackage == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            T data = datas.get(i);
            if (data instanceof FilterDataStruct.FilterItem
                    && zipPackage.equals(((FilterDataStruct.FilterItem) data).zipPackage)) {
                // Adapter position: with a header, data index 2 is row 3.
                notifyItemChanged(i + getHeaderCount());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return datas.size() + getHeaderCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view may still sit in the parent of a former list.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new HeaderHolder(headerView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Data index: with a header, position 1 binds datas[0].
        int index = position - getHeaderCount();
        onBind(holder, index, datas.get(index));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers have no spans, so the header needs nothing there.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The header takes a whole row of the grid.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 spans the header takes 3 and each data row 1.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Wraps the header view; there is nothing to bind.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
