package com.nordetix.filter.opengl.render;

import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.source.FrameCallback;
import com.nordetix.filter.opengl.source.RenderSurface;

/**
 * The renderer a GLSurfaceView drives, with the filter and source controls the app calls.
 */
public interface RendererControl extends GLSurfaceView.Renderer, ViewSizeProvider {
    void setSource(RenderSurface surface);

    /**
     * The filter is appended to the list; setIntensity and setFilterIntensity reach only the first
     * entry.
     */
    void addFilter(RenderFilterInf filter);

    /**
     * Use this instead of addFilter when the filter must be initialised before it takes settings.
     */
    void addFilterWithCallback(RenderFilterInf filter, FilterCallback callback);

    void clearFilters();

    void queueAfterDraw(Runnable runnable);

    void release();

    void setRotation(float rotation);

    void setCropRect(RectF rect);

    /** Intensity of the first filter. */
    void setIntensity(float intensity);

    /** Intensity of one member of the first filter when it is a group. */
    void setFilterIntensity(int index, float intensity);

    void setFrameCallback(FrameCallback callback);

    void setErrorListener(ErrorListener errorListener);
}
