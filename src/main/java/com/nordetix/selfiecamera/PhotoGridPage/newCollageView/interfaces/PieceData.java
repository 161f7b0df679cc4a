package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.interfaces;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * Shape of one collage piece: the source polygon (fractions of the collage), the Path built from
 * it in the piece's own pixels, corner radius, inset and scale, and the photo it shows.
 */
public interface PieceData {

    /**
     * Builds the piece-local Path for a collage content area of width x height pixels.
     */
    void buildShape(int width, int height);

    /**
     * Draws the shape that buildShape produced, so buildShape runs first.
     */
    void drawShape(Canvas canvas);

    PieceData getCopy();

    float getCorner();

    void setCorner(float corner);

    Path getPath();

    PointF[] getShapePointsSource();

    /**
     * File path of the photo this piece shows.
     */
    String getSrcPhotoPath();

    void setSrcPhotoPath(String path);

    boolean isHasShape();

    /**
     * Insets the shape by the given number of pixels on each side.
     */
    void scaleRectShape(int scale);

    void setScale(float scaleX, float scaleY);

    void setScaleCenter(int x, int y);
}
