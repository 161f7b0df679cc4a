package com.nordetix.filter.opengl.source;

/**
 * Told when the camera frames start arriving.
 */
public interface FrameCallback {
    /**
     * Marks the start of the frames, not each frame.
     */
    void onFrameReady();
}
