/*
 * Has no setters, so a result keeps the values it was built with. The first constructor keeps the
 * JPEG bytes with the filter, scale, crop rect, rotation and mirror/flip flags, and leaves bitmap
 * null. The second keeps only a bitmap and leaves data null.
 */
package com.nordetix.selfiecamera.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Capture result of one pane: either the camera's raw JPEG with the settings to decode it, or a
 * finished bitmap.
 */
public class PaneResult {
    private Filter filter;
    private float scale;
    private RectF rect;
    private byte[] data;
    private int rotation;
    private boolean mirror;
    private boolean flip;
    private Bitmap bitmap;

    public PaneResult(Filter filter, float scale, RectF rect, byte[] data, int rotation, boolean mirror, boolean flip) {
        this.filter = filter;
        this.scale = scale;
        this.rect = rect;
        this.data = data;
        this.rotation = rotation;
        this.mirror = mirror;
        this.flip = flip;
    }

    /**
     * Every other field keeps its default here: null filter, rect and data, zero scale and
     * rotation, false mirror and flip.
     */
    public PaneResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getData() {
        return data;
    }

    public Filter getFilter() {
        return filter;
    }

    public RectF getRect() {
        return rect;
    }

    public int getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public boolean isFlip() {
        return flip;
    }

    public boolean isMirror() {
        return mirror;
    }
}
