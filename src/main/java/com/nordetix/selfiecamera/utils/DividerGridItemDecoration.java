package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing: leftPadding/topPadding/rightPadding/bottomPadding around the whole grid and
 * itemInterval between cells, with every column kept the same width.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
	private final int leftPadding;
	private final int topPadding;
	private final int rightPadding;
	private final int bottomPadding;
	private final int itemInterval;

	public DividerGridItemDecoration(Context context, int leftPadding, int topPadding, int rightPadding,
									 int bottomPadding, int itemInterval) {
		this.leftPadding = leftPadding;
		this.topPadding = topPadding;
		this.rightPadding = rightPadding;
		this.bottomPadding = bottomPadding;
		this.itemInterval = itemInterval;
	}

	public int getTopPadding() {
		return topPadding;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// A view being removed has no position and keeps the zero offsets RecyclerView starts
		// with.
		int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		int itemCount = state.getItemCount();
		int spanCount = 1;
		int column = 0;
		int spanSize = 1;
		// Without a GridLayoutManager, each item is its own row in a single column.
		int row = position;
		int lastRow = itemCount - 1;
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager grid = (GridLayoutManager) layoutManager;
			GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
			spanCount = grid.getSpanCount();
			column = lookup.getSpanIndex(position, spanCount);
			spanSize = lookup.getSpanSize(position);
			row = lookup.getSpanGroupIndex(position, spanCount);
			// Row of the last item, so only the final row gets bottomPadding.
			lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount);
		}
		// Each column gives up the same width to spacing; the left offset of column c is
		// leftPadding + c * (itemInterval - perColumn), and the right offset is what is left.
		// E.g. paddings s/2 and interval s in 4 columns give s/2 on both sides of every cell.
		float perColumn = (leftPadding + rightPadding + (spanCount - 1) * itemInterval) / (float) spanCount;
		int lastColumn = column + spanSize - 1;
		outRect.left = Math.round(leftPadding + column * (itemInterval - perColumn));
		// e.g. paddings 0, interval 30, 3 columns: perColumn 20, so the columns get left/right
		// offsets 0/20, 10/10 and 20/0, and each gap is 30.
		outRect.right = Math.round(perColumn - (leftPadding + lastColumn * (itemInterval - perColumn)));
		// Rows are counted in span groups, so every cell of the first row gets topPadding.
		outRect.top = row == 0 ? topPadding : itemInterval;
		outRect.bottom = row == lastRow ? bottomPadding : 0;
	}
}
