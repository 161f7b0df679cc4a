package com.nordetix.filter.opengl.render;

/**
 * Size of the GL view, read on the GL thread.
 */
public interface ViewSizeProvider {
    /**
     * Read on the GL thread, so writes from other threads must be made visible to it.
     */
    int getViewWidth();

    int getViewHeight();
}
