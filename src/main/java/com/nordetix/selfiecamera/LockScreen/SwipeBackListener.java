package com.nordetix.selfiecamera.LockScreen;

/**
 * SwipeBackDragCallback calls this when the content's left edge equals the layout width.
 */
public interface SwipeBackListener {
    /**
     * call when swipe to right finished.
     */
    public void onSwipeFinished();
}
