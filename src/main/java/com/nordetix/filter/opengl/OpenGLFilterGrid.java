package com.nordetix.filter.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;


/**
 * Shows the picture once per filter, side by side in a grid (effect type "grid"): columns =
 * ceil(sqrt(n)), rows as needed, filled left to right from the top.
 */
public class OpenGLFilterGrid extends OpenGLFilterSet {
    private final int columns;
    private final int rows;

    public OpenGLFilterGrid(OpenGLFilter[] filters) {
        super(filters);
        // ceil(sqrt(n)) keeps the grid close to square. For example, 5 filters give 3 columns. The
        // max(1, ...) means an empty filter array never makes getCell divide by zero.
        columns = Math.max(1, (int) Math.ceil(Math.sqrt(filters.length)));
        // This is integer ceil(n / columns). For 5 filters in 3 columns, (5 + 3 - 1) / 3 = 2 rows.
        rows = Math.max(1, (filters.length + columns - 1) / columns);
    }

    /**
     * Cell of the filter at index inside a width x height picture, top-left origin.
     */
    public Rect getCell(int index, int width, int height) {
        int column = index % columns;
        int row = index / columns;
        // Multiplying before dividing makes neighbouring cells share edges, and the last cell ends
        // exactly at width or height. For example, 100 px across 3 columns gives 0-33, 33-66 and
        // 66-100.
        return new Rect(column * width / columns, row * height / rows,
                (column + 1) * width / columns, (row + 1) * height / rows);
    }

    @Override
    public Bitmap applyToBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < filters.length; i++) {
            Rect cell = getCell(i, width, height);
            // A small source can round a cell down to zero size, and createScaledBitmap rejects
            // zero widths and heights.
            if (cell.isEmpty()) {
                continue;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(source, cell.width(), cell.height(), true);
            canvas.drawBitmap(filters[i].applyToBitmap(scaled), cell.left, cell.top, null);
        }
        return result;
    }

    @Override
    public void setSourceTexture(int texture) {
        super.setSourceTexture(texture);
        for (OpenGLFilter filter : filters) {
            filter.setSourceTexture(texture);
        }
    }

    @Override
    public void setMirrorVertical(boolean mirror) {
        super.setMirrorVertical(mirror);
        for (OpenGLFilter filter : filters) {
            filter.setMirrorVertical(mirror);
        }
    }

    /**
     * Each filter draws the whole texture into its cell of the bound viewport.
     */
    @Override
    public void onDraw(int texture) {
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        for (int i = 0; i < filters.length; i++) {
            Rect cell = getCell(i, viewport[2], viewport[3]);
            // GL counts rows from the bottom.
            GLES20.glViewport(viewport[0] + cell.left, viewport[1] + viewport[3] - cell.bottom,
                    cell.width(), cell.height());
            filters[i].onDraw(texture);
        }
        // Restores the caller's viewport, so drawing after the grid covers the whole target again.
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }
}
