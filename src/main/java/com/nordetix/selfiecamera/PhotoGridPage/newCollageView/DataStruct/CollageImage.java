package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct;

import android.graphics.Bitmap;

/**
 * The photo of a collage slot: its file path and the bitmap decoded for display.
 */
public class CollageImage {
    private final String imagePath;
    private final Bitmap imageBMP;

    public CollageImage(String imagePath, Bitmap imageBMP) {
        this.imagePath = imagePath;
        this.imageBMP = imageBMP;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getImageBMP() {
        return imageBMP;
    }

    /**
     * A copy with its own bitmap, so changes to one image do not reach the other.
     */
    public CollageImage getCopy() {
        Bitmap copy = null;
        if (imageBMP != null) {
            // getConfig can return null for some bitmaps. ARGB_8888 is used then so copy() gets a
            // config, and the copy is mutable.
            Bitmap.Config config = imageBMP.getConfig() != null ? imageBMP.getConfig() : Bitmap.Config.ARGB_8888;
            copy = imageBMP.copy(config, true);
        }
        return new CollageImage(imagePath, copy);
    }
}
