/*
 * Frame that holds exactly one content view, which a ViewDragHelper lets the user drag to the
 * right. SwipeBackDragCallback limits the movement, dims the background and calls the listener
 * once the view reaches the right edge.
 */
package com.nordetix.selfiecamera.LockScreen;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    View contentView;
    ViewDragHelper dragHelper;
    SwipeBackListener swipeBackListener;

    public void setSwipeBackListener(SwipeBackListener swipeBackListener) {
        this.swipeBackListener = swipeBackListener;
    }

    public SwipeBackLayout(Context context) {
        super(context);
        setupDragHelper();
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDragHelper();
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDragHelper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupDragHelper();
    }

    private void setupDragHelper() {
        // A sensitivity of 1.0 keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new SwipeBackDragCallback(this));
    }

    @Override
    protected void onFinishInflate() {
        // The child is fixed after inflation; zero or several children throw, and the drag
        // callback relies on contentView being set.
        if (getChildCount() != 1) {
            throw new IllegalStateException("SwipeBackLayout must have only one child.");
        }
        contentView = getChildAt(0);
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides when a drag starts and then takes the gesture from the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Continues a settle started on release; invalidating schedules another computeScroll on
        // the next frame until the settle stops.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }
}
