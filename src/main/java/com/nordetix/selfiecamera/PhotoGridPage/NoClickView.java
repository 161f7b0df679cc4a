package com.nordetix.selfiecamera.PhotoGridPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container that keeps every touch from its children, so a click lands on this view's own
 * listener (used around template previews).
 */
public class NoClickView extends FrameLayout {

    public NoClickView(Context context) {
        super(context);
    }

    public NoClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event, the first down included, sends the whole gesture to this
        // view's own onTouchEvent, so no child ever receives a touch.
        return true;
    }
}
