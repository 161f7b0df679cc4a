package com.nordetix.filter.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;

/**
 * Shows the picture once per filter, side by side in a grid (effect type "grid"): columns =
 * ceil(sqrt(n)), rows as needed, filled left to right from the top.
 */
public class OpenGLFilterGrid extends OpenGLFilter implements RenderFilterGroupInf {
    private final OpenGLFilter[] filters;
    private final int columns;
    private final int rows;

    public OpenGLFilterGrid(OpenGLFilter[] filters) {
        this.filters = filters;
        columns = Math.max(1, (int) Math.ceil(Math.sqrt(filters.length)));
        rows = Math.max(1, (filters.length + columns - 1) / columns);
    }

    public OpenGLFilter[] getFilters() {
        return filters;
    }

    /**
     * Cell of the filter at index inside a width x height picture, top-left origin.
     */
    public Rect getCell(int index, int width, int height) {
        int column = index % columns;
        int row = index / columns;
        return new Rect(column * width / columns, row * height / rows,
                (column + 1) * width / columns, (row + 1) * height / rows);
    }

    @Override
    public void setSpecIntensity(int index, float intensity) {
        filters[index].setSpecIntensity(intensity);
    }

    @Override
    public void setSpecIntensity(float intensity) {
        this.intensity = intensity;
        for (OpenGLFilter filter : filters) {
            if (filter.mixIntensity) {
                filter.setSpecIntensity(intensity);
            }
        }
    }

    @Override
    public Bitmap applyToBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < filters.length; i++) {
            Rect cell = getCell(i, width, height);
            if (cell.isEmpty()) {
                continue;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(source, cell.width(), cell.height(), true);
            canvas.drawBitmap(filters[i].applyToBitmap(scaled), cell.left, cell.top, null);
        }
        return result;
    }

    @Override
    public void init() {
        for (OpenGLFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void initBuffer(int width, int height) {
        super.initBuffer(width, height);
        for (OpenGLFilter filter : filters) {
            filter.initBuffer(width, height);
        }
    }

    @Override
    public void setSourceSize(int width, int height) {
        super.setSourceSize(width, height);
        for (OpenGLFilter filter : filters) {
            filter.setSourceSize(width, height);
        }
    }

    @Override
    public void onTextureSizeChange(int width, int height) {
        super.onTextureSizeChange(width, height);
        for (OpenGLFilter filter : filters) {
            filter.onTextureSizeChange(width, height);
        }
    }

    @Override
    public void onViewChange(int width, int height) {
        super.onViewChange(width, height);
        for (OpenGLFilter filter : filters) {
            filter.onViewChange(width, height);
        }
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
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    @Override
    public void destroy() {
        for (OpenGLFilter filter : filters) {
            filter.destroy();
        }
    }
}
