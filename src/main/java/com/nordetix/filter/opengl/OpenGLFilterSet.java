/*
 * Makes a group of member filters act as one filter by passing the renderer's calls on to every
 * member, in array order. Size and buffer calls update the set's own inherited fields through
 * super first, then each member. init and destroy go only to the members. The overall intensity
 * skips members whose mixIntensity is false, while the per-index call sets one member directly.
 * Drawing is left to subclasses.
 */
package com.nordetix.filter.opengl;

import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;

/**
 * A filter made of member filters (a group or a grid): sizes, intensity and life cycle go to
 * every member.
 */
abstract class OpenGLFilterSet extends OpenGLFilter implements RenderFilterGroupInf {
    /**
     * This is the same array object passed to the constructor, and subclasses read it directly.
     * Its order gives the member index used by setSpecIntensity(int, float).
     */
    final OpenGLFilter[] filters;

    /**
     * Package-private, so only classes in this package can build a set.
     */
    OpenGLFilterSet(OpenGLFilter[] filters) {
        this.filters = filters;
    }

    @Override
    public void setSpecIntensity(int index, float intensity) {
        // This ignores mixIntensity, so a non-mixing member can be set this way. An index outside
        // 0..filters.length-1 throws ArrayIndexOutOfBoundsException.
        filters[index].setSpecIntensity(intensity);
    }

    /**
     * The strength of the effects; members that do not mix (brightness) keep theirs.
     */
    @Override
    public void setSpecIntensity(float intensity) {
        // The value is kept in the set's own inherited field as well as passed on to the members.
        this.intensity = intensity;
        for (OpenGLFilter filter : filters) {
            if (filter.mixIntensity) {
                filter.setSpecIntensity(intensity);
            }
        }
    }

    @Override
    public void init() {
        // Only the members are initialised; super.init() is not called here.
        for (OpenGLFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void initBuffer(int width, int height) {
        // The parent's fields are set first, then each member in array order; the three size
        // methods below follow the same pattern.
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
    public void destroy() {
        // Members are released but stay in the array; super.destroy() is not called.
        for (OpenGLFilter filter : filters) {
            filter.destroy();
        }
    }
}
