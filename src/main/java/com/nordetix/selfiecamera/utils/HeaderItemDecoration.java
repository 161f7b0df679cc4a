/*
 * On each draw pass, after the items are drawn, reads the header count from a
 * HeaderRecyclerAdapter and paints a thin light-grey bar over the bottom edge of each visible
 * header child.
 */
package com.nordetix.selfiecamera.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.selfiecamera.FilterStorePage.HeaderRecyclerAdapter;

/**
 * Draws a separator line under the header row of a store grid. It only draws (no offsets), so
 * adding it more than once does not move the items.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float lineHeight;

    public HeaderItemDecoration(FragmentActivity activity) {
        // Density is pixels per dp, so the line is one dp thick, e.g. 3 px at density 3.0.
        lineHeight = activity.getResources().getDisplayMetrics().density;
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof HeaderRecyclerAdapter)) {
            return;
        }
        int headerCount = ((HeaderRecyclerAdapter) parent.getAdapter()).getHeaderCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips views with no adapter position (negative, e.g. while being removed) and
            // headers of zero height.
            if (position >= 0 && position < headerCount && child.getHeight() > 0) {
                float bottom = child.getBottom();
                // The bar ends at the child's bottom, so it covers the header's last lineHeight
                // pixels rather than the gap below it.
                c.drawRect(child.getLeft(), bottom - lineHeight, child.getRight(), bottom, paint);
            }
        }
    }
}
