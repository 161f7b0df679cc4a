package com.nordetix.filter.opengl.filter;

/**
 * A filter made of members whose strengths are set one by one.
 */
public interface RenderFilterGroupInf extends RenderFilterInf {
    /**
     * The index counts members in the group's order, and intensity is 0..1 as in
     * setSpecIntensity(float).
     */
    void setSpecIntensity(int index, float intensity);
}
