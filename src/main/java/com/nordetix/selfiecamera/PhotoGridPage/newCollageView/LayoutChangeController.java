package com.nordetix.selfiecamera.PhotoGridPage.newCollageView;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;

/**
 * Drags the outer border of a template. A finger put down within the cursor width of a border
 * edge moves that edge: the layout shrinks or grows about its centre (layoutChange with the new
 * size scale, 0.5 to 1). A finger put down at a corner rounds the pieces' corners as it moves
 * inwards (corner with the radius in pixels, up to a quarter of the shorter side).
 */
public class LayoutChangeController {

    public interface LayoutChangeListener {
        void layoutChange(float sizeScale);

        void corner(float corner);
    }

    private static final float MIN_SIZE_SCALE = 0.5f;
    private static final int MODE_NONE = 0;
    private static final int MODE_EDGE_X = 1;
    private static final int MODE_EDGE_Y = 2;
    private static final int MODE_CORNER = 3;

    private final RectF templateRect = new RectF();
    private LayoutChangeListener layoutChangeListener;
    private int width;
    private int height;
    private int cursorWidth;
    private float sizeScale = 1;
    private float corner = 0;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float downCorner;

    public LayoutChangeController(CollageViewDataSet dataSet) {
        // The border is the outline of all the template's polygons together.
        boolean first = true;
        for (PointF[] points : dataSet.getBorderPoints()) {
            RectF rect = CollageUtil.getOutsideRect(points);
            // Starting from the first rect rather than an empty one keeps union from pulling in
            // (0, 0). With no polygons, templateRect stays empty.
            if (first) {
                templateRect.set(rect);
                first = false;
            } else {
                templateRect.union(rect);
            }
        }
    }

    public void setLayoutChangeListener(LayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * cursorWidth is the reach in pixels around each border edge. The two-argument form leaves it
     * unchanged, which is 0 until set.
     */
    public void setSize(int width, int height, int cursorWidth) {
        setSize(width, height);
        this.cursorWidth = cursorWidth;
    }

    /**
     * True while a border or corner drag owns the gesture.
     */
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The mode is chosen once, on the down, and holds until up or cancel; moves never
                // change it.
                mode = findMode(x, y);
                downX = x;
                downY = y;
                // Corner drags are measured from the radius at the down, so each new gesture
                // continues from where the last one ended.
                downCorner = corner;
                return mode != MODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_EDGE_X || mode == MODE_EDGE_Y) {
                    float scale;
                    if (mode == MODE_EDGE_X) {
                        // Template width 0.8 in a 1000 px view: a finger 300 px from the centre
                        // gives 600 / 800 = 0.75.
                        scale = Math.abs(x - centerX()) * 2 / (templateRect.width() * width);
                    } else {
                        scale = Math.abs(y - centerY()) * 2 / (templateRect.height() * height);
                    }
                    // Clamped to 0.5..1, so the border never grows past the template or shrinks
                    // below half of it.
                    sizeScale = Math.max(MIN_SIZE_SCALE, Math.min(1, scale));
                    if (layoutChangeListener != null) {
                        layoutChangeListener.layoutChange(sizeScale);
                    }
                } else if (mode == MODE_CORNER) {
                    // Moving towards the centre rounds more, moving out rounds less.
                    float inwards = (Math.abs(downX - centerX()) - Math.abs(x - centerX())
                            + Math.abs(downY - centerY()) - Math.abs(y - centerY())) / 2;
                    // View 800x600: the corner radius is at most 150 px.
                    float maxCorner = Math.min(width, height) / 4f;
                    corner = Math.max(0, Math.min(maxCorner, downCorner + inwards));
                    if (layoutChangeListener != null) {
                        layoutChangeListener.corner(corner);
                    }
                }
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Report whether this gesture was a border or corner drag, then reset so the next
                // down chooses afresh.
                boolean active = mode != MODE_NONE;
                mode = MODE_NONE;
                return active;
            default:
                return mode != MODE_NONE;
        }
    }

    private int findMode(float x, float y) {
        // Before setSize gives a size, no edge can be hit.
        if (width <= 0 || height <= 0) {
            return MODE_NONE;
        }
        RectF frame = getFrame();
        boolean nearLeftOrRight = Math.abs(x - frame.left) <= cursorWidth || Math.abs(x - frame.right) <= cursorWidth;
        boolean nearTopOrBottom = Math.abs(y - frame.top) <= cursorWidth || Math.abs(y - frame.bottom) <= cursorWidth;
        boolean insideX = x >= frame.left - cursorWidth && x <= frame.right + cursorWidth;
        boolean insideY = y >= frame.top - cursorWidth && y <= frame.bottom + cursorWidth;
        // Corners are checked first: a point near both a vertical and a horizontal edge counts as
        // a corner, not an edge.
        if (nearLeftOrRight && nearTopOrBottom) {
            return MODE_CORNER;
        }
        // insideY lets an edge be caught up to cursorWidth beyond its ends.
        if (nearLeftOrRight && insideY) {
            return MODE_EDGE_X;
        }
        if (nearTopOrBottom && insideX) {
            return MODE_EDGE_Y;
        }
        return MODE_NONE;
    }

    /**
     * The template border in pixels at the current size scale.
     */
    private RectF getFrame() {
        // templateRect is in fractions, so it is scaled by the view size and then by sizeScale
        // about the template centre.
        float halfWidth = templateRect.width() * width * sizeScale / 2;
        float halfHeight = templateRect.height() * height * sizeScale / 2;
        return new RectF(centerX() - halfWidth, centerY() - halfHeight, centerX() + halfWidth, centerY() + halfHeight);
    }

    private float centerX() {
        return templateRect.centerX() * width;
    }

    private float centerY() {
        return templateRect.centerY() * height;
    }
}
