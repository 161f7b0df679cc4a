package com.nordetix.filter.opengl.filter;

/**
 * One GL filter driven by GLRenderer. init, initBuffer, onDraw and destroy run on the GL thread.
 */
public interface RenderFilterInf {
    void init();

    /** Size of the offscreen buffers the filter may need. */
    void initBuffer(int width, int height);

    /**
     * Runs on the GL thread, because deleting GL objects needs the current context.
     */
    void destroy();

    /** Draws the texture through the filter into the bound framebuffer. */
    void onDraw(int texture);

    void setSourceTexture(int texture);

    /**
     * Size of the source before it is cropped and rotated.
     */
    void setSourceSize(int width, int height);

    /** Cropped and rotated source size. */
    void onTextureSizeChange(int width, int height);

    /** Size of the target the filter draws into. */
    void onViewChange(int width, int height);

    void setMirrorVertical(boolean mirror);

    /** Strength of the effect, 0..1. */
    void setSpecIntensity(float intensity);
}
