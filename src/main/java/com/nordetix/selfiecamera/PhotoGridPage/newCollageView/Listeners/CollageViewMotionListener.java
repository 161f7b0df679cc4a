package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.Listeners;

/**
 * Told when the collage view is touched.
 */
public interface CollageViewMotionListener {
    /**
     * Takes no arguments; the listener learns only that a touch happened.
     */
    void onViewTouch();
}
