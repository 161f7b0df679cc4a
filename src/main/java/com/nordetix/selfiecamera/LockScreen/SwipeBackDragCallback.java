/*
 * Drives the swipe-to-close drag of SwipeBackLayout's single child, which can only move right,
 * within the layout's width.
 */
package com.nordetix.selfiecamera.LockScreen;

import android.graphics.Color;
import androidx.customview.widget.ViewDragHelper;
import android.view.View;

class SwipeBackDragCallback extends ViewDragHelper.Callback {
    final SwipeBackLayout swipeBackLayout;

    SwipeBackDragCallback(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the content child can be captured for dragging.
        return swipeBackLayout.contentView.equals(child);
    }

    @Override
    public void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        if (swipeBackLayout.contentView.equals(view)) {
            // Reaching exactly the full width, as a settle to getWidth() does, ends the swipe.
            if (swipeBackLayout.contentView.getLeft() == swipeBackLayout.getWidth()) {
                if (swipeBackLayout.swipeBackListener != null) {
                    swipeBackLayout.swipeBackListener.onSwipeFinished();
                }
            }
            // The dimming fades as the child moves right: width 1000 with left 250 gives ratio
            // 0.75 and alpha 120; left 0 gives 160, and full width gives 0.
            float ratio = (swipeBackLayout.getWidth() - left) / (float) swipeBackLayout.getWidth();
            int a = (int) (ratio * 160);
            swipeBackLayout.setBackgroundColor(Color.argb(a, 0, 0, 0));
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (swipeBackLayout.contentView.equals(releasedChild)) {
            // A release past a third of the width slides off to the right, otherwise the child
            // returns to 0: with width 900, left 300 closes and 299 returns.
            if (swipeBackLayout.contentView.getLeft() >= swipeBackLayout.getWidth() / 3) {
                swipeBackLayout.dragHelper.settleCapturedViewAt(swipeBackLayout.getWidth(), swipeBackLayout.getTop());
            } else {
                swipeBackLayout.dragHelper.settleCapturedViewAt(0, swipeBackLayout.getTop());
            }
            // Starts the settle, which computeScroll then advances frame by frame.
            swipeBackLayout.invalidate();
        }
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (swipeBackLayout.contentView.equals(child)) {
            // Clamped to 0 through width, so the child only moves right and stops at the edge that
            // triggers the finish.
            int newLeft = Math.max(left, 0);
            newLeft = Math.min(newLeft, swipeBackLayout.getWidth());
            return newLeft;
        }
        return super.clampViewPositionHorizontal(child, left, dx);
    }
}
