package com.nordetix.selfiecamera.PhotoGridPage.newCollageView;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Geometry helpers for collage polygons.
 */
public class CollageUtil {

    /**
     * The bounding rect of the points; an empty rect for no points.
     */
    public static RectF getOutsideRect(PointF[] points) {
        RectF rect = new RectF();
        if (points == null || points.length == 0) {
            return rect;
        }
        // Seeding with the first point rather than an empty rect keeps the result from stretching
        // to include (0, 0).
        rect.set(points[0].x, points[0].y, points[0].x, points[0].y);
        for (PointF point : points) {
            rect.left = Math.min(rect.left, point.x);
            rect.top = Math.min(rect.top, point.y);
            rect.right = Math.max(rect.right, point.x);
            rect.bottom = Math.max(rect.bottom, point.y);
        }
        return rect;
    }
}
