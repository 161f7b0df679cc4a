/*
 * Turns one template polygon, given as fractions of the collage, into a pixel Path whose origin is
 * the polygon's bounding-box corner. buildShape stores the pixel size the fractions refer to.
 * Every setter for corner, inset, scale or scale centre calls rebuild, so path always matches the
 * current fields. rebuild maps points to pixels, insets them about the box centre, scales them
 * about the pivot, then rounds the corners.
 */
package com.nordetix.selfiecamera.PhotoGridPage.newCollageView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.interfaces.PieceData;

/**
 * A piece shaped by a template polygon. The Path is kept in the piece's own pixels: the polygon
 * is placed relative to its bounding rect, inset, scaled and given rounded corners.
 */
public class PathPiece implements PieceData {
    private final PointF[] points;
    private String srcPhotoPath;
    private float corner;
    /**
     * Pixels taken off each side of the bounding box, set through scaleRectShape.
     */
    private int inset;
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * Once set, the pivot stays at scaleCenterX/Y, in the same local pixels as the path; before
     * that the box centre is used.
     */
    private boolean hasScaleCenter;
    private int scaleCenterX;
    private int scaleCenterY;
    private int width;
    private int height;
    private Path path;

    public PathPiece(PointF[] points, String srcPhotoPath) {
        this.points = points;
        this.srcPhotoPath = srcPhotoPath;
    }

    @Override
    public void buildShape(int width, int height) {
        this.width = width;
        this.height = height;
        rebuild();
    }

    @Override
    public void drawShape(Canvas canvas) {
        if (path != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public PieceData getCopy() {
        // New PointF objects, so the copy shares no points with this piece; its path is rebuilt
        // from the copied fields at the same size.
        PointF[] copyPoints = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            copyPoints[i] = new PointF(points[i].x, points[i].y);
        }
        PathPiece copy = new PathPiece(copyPoints, srcPhotoPath);
        copy.corner = corner;
        copy.inset = inset;
        copy.scaleX = scaleX;
        copy.scaleY = scaleY;
        copy.hasScaleCenter = hasScaleCenter;
        copy.scaleCenterX = scaleCenterX;
        copy.scaleCenterY = scaleCenterY;
        copy.buildShape(width, height);
        return copy;
    }

    @Override
    public float getCorner() {
        return corner;
    }

    @Override
    public void setCorner(float corner) {
        this.corner = corner;
        rebuild();
    }

    /**
     * Null until buildShape has been given a size.
     */
    @Override
    public Path getPath() {
        return path;
    }

    @Override
    public PointF[] getShapePointsSource() {
        return points;
    }

    @Override
    public String getSrcPhotoPath() {
        return srcPhotoPath;
    }

    @Override
    public void setSrcPhotoPath(String path) {
        this.srcPhotoPath = path;
    }

    @Override
    public boolean isHasShape() {
        // Fewer than three points enclose no area, and rebuild then leaves path null.
        return points.length >= 3;
    }

    @Override
    public void scaleRectShape(int scale) {
        this.inset = scale;
        rebuild();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        rebuild();
    }

    @Override
    public void setScaleCenter(int x, int y) {
        this.hasScaleCenter = true;
        this.scaleCenterX = x;
        this.scaleCenterY = y;
        rebuild();
    }

    private void rebuild() {
        // width and height stay 0 until buildShape runs, so setters called earlier only clear the
        // path.
        if (width <= 0 || height <= 0 || !isHasShape()) {
            path = null;
            return;
        }
        RectF bound = CollageUtil.getOutsideRect(points);
        float boundWidth = bound.width() * width;
        float boundHeight = bound.height() * height;
        float centerX = boundWidth / 2;
        float centerY = boundHeight / 2;
        // The inset shrinks the piece about its centre by the same pixels on every side.
        float insetX = boundWidth > 2 * inset ? (boundWidth - 2 * inset) / boundWidth : 0;
        // With a box 0.5 of a 1000 px collage, boundWidth is 500; an inset of 10 gives 480 / 500 =
        // 0.96, and a point at x = 0 lands at 250 - 250 * 0.96 = 10. A box no wider than twice the
        // inset gets factor 0 and collapses to its centre line.
        float insetY = boundHeight > 2 * inset ? (boundHeight - 2 * inset) / boundHeight : 0;
        float pivotX = hasScaleCenter ? scaleCenterX : centerX;
        float pivotY = hasScaleCenter ? scaleCenterY : centerY;

        PointF[] local = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            // Subtracting bound.left and bound.top makes the path's coordinates start at the box's
            // top-left corner rather than the collage's.
            float x = (points[i].x - bound.left) * width;
            float y = (points[i].y - bound.top) * height;
            x = centerX + (x - centerX) * insetX;
            y = centerY + (y - centerY) * insetY;
            // Scaling comes after the inset, so it acts on the inset shape about the pivot; scale
            // 1 leaves the point where the inset put it.
            x = pivotX + (x - pivotX) * scaleX;
            y = pivotY + (y - pivotY) * scaleY;
            local[i] = new PointF(x, y);
        }
        path = buildRoundedPath(local, corner);
    }

    /**
     * A closed polygon whose vertices are cut back by up to radius along both edges and joined
     * by a quadratic curve through the vertex.
     */
    private static Path buildRoundedPath(PointF[] local, float radius) {
        Path result = new Path();
        int n = local.length;
        if (radius <= 0) {
            result.moveTo(local[0].x, local[0].y);
            for (int i = 1; i < n; i++) {
                result.lineTo(local[i].x, local[i].y);
            }
            result.close();
            return result;
        }
        for (int i = 0; i < n; i++) {
            PointF prev = local[(i + n - 1) % n];
            PointF curr = local[i];
            PointF next = local[(i + 1) % n];
            float prevLength = distance(prev, curr);
            float nextLength = distance(curr, next);
            // At most half the shorter adjacent edge, so the cuts from both ends of an edge never
            // cross: on a 100 px square a radius of 30 cuts 30 px each way, while 80 is held to
            // 50.
            float r = Math.min(radius, Math.min(prevLength, nextLength) / 2);
            // A zero-length edge gets factor 0 instead of a division by zero, so the cut point
            // stays on the vertex.
            float startX = curr.x + (prev.x - curr.x) * (prevLength == 0 ? 0 : r / prevLength);
            float startY = curr.y + (prev.y - curr.y) * (prevLength == 0 ? 0 : r / prevLength);
            float endX = curr.x + (next.x - curr.x) * (nextLength == 0 ? 0 : r / nextLength);
            float endY = curr.y + (next.y - curr.y) * (nextLength == 0 ? 0 : r / nextLength);
            if (i == 0) {
                result.moveTo(startX, startY);
            } else {
                result.lineTo(startX, startY);
            }
            result.quadTo(curr.x, curr.y, endX, endY);
        }
        result.close();
        return result;
    }

    private static float distance(PointF a, PointF b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
