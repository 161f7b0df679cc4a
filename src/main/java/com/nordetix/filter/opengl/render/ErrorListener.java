package com.nordetix.filter.opengl.render;

/**
 * Told of renderer errors by code (1000000: the source could not start).
 */
public interface ErrorListener {
    /**
     * 1000000 is the only code defined here, so handle other values as well.
     */
    void onError(int code);
}
