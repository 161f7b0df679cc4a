package com.nordetix.selfiecamera.base;

/**
 * A host activity that hides or shows its chrome when a store list scrolls.
 */
public interface ScrollAwareActivity {
    /**
     * The list scrolls toward its start (finger moves down).
     */
    void onScrollDown();

    /**
     * The list scrolls toward its end (finger moves up).
     */
    void onScrollUp();
}
