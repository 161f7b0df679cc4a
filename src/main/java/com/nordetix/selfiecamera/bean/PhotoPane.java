package com.nordetix.selfiecamera.bean;

import java.io.Serializable;

/**
 * One pane of a split layout: its own aspect ratio and its bounds as fractions of the picture.
 */
public class PhotoPane implements Serializable {
    /**
     * A fixed UID lets serialized panes read back while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;
    private float ratio;
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * Bounds are fractions, e.g. left 0 and right 0.5 for the left half; nothing here checks them.
     */
    public PhotoPane(float ratio, float left, float top, float right, float bottom) {
        this.ratio = ratio;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getRatio() {
        return ratio;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
