/*
 * Carries the capture settings from the shutter press to the moment the JPEG arrives. The caller
 * sets crop, scale, filter, orientation and mirroring before the shot, since nothing here resets
 * them between shots. The camera's two-argument callback records the data and then passes it to
 * the subclass's one-argument hook.
 */
package com.nordetix.selfiecamera.widget;

import android.graphics.RectF;
import android.hardware.Camera;

import com.nordetix.selfiecamera.bean.Filter;

/**
 * Receives the camera's JPEG together with the capture settings (crop, scale, filter, device
 * orientation and mirroring) that were in force when the shutter was pressed.
 */
public abstract class PictureCallback implements Camera.PictureCallback {
    /**
     * Starts as the whole frame in fractions; scale starts at 0, filter at null and both mirrors
     * at false until set.
     */
    private RectF cropRect = new RectF(0, 0, 1, 1);
    private float scale;
    private Filter filter;
    private int orientation;
    private boolean mirrorX;
    private boolean mirrorY;
    private byte[] pictureData;

    public abstract void onPictureTaken(byte[] data);

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Stored before the hook runs, so getPictureData() already returns this JPEG inside
        // onPictureTaken(byte[]).
        setPictureData(data);
        onPictureTaken(data);
    }

    public RectF getCropRect() {
        return cropRect;
    }

    /**
     * The rect is kept by reference, so later changes the caller makes to that object show here
     * too.
     */
    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean getMirrorX() {
        return mirrorX;
    }

    public void setMirrorX(boolean mirrorX) {
        this.mirrorX = mirrorX;
    }

    public boolean getMirrorY() {
        return mirrorY;
    }

    public void setMirrorY(boolean mirrorY) {
        this.mirrorY = mirrorY;
    }

    public byte[] getPictureData() {
        return pictureData;
    }

    public void setPictureData(byte[] pictureData) {
        this.pictureData = pictureData;
    }
}
