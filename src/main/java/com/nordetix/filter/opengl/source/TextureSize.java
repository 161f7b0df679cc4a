package com.nordetix.filter.opengl.source;

/**
 * Width and height of a source texture.
 */
public interface TextureSize {
    /**
     * Width in pixels of the texture the source fills.
     */
    int getWidth();

    int getHeight();
}
