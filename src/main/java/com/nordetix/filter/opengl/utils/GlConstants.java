package com.nordetix.filter.opengl.utils;

/**
 * Coordinates of the full-target quad, drawn as a triangle strip in the order bottom left,
 * bottom right, top left, top right.
 */
public class GlConstants {
    /**
     * These are clip-space corners, and the strip order forms two triangles that cover the whole
     * target.
     */
    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };

    /**
     * Each pair belongs to the vertex at the same position, so the whole texture fills the quad
     * with GL's bottom-up v axis.
     */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    /** TEXTURE_COORDS upside down. */
    public static final float[] TEXTURE_COORDS_FLIPPED = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    private GlConstants() {
    }
}
