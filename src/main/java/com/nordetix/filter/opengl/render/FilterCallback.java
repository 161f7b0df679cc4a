package com.nordetix.filter.opengl.render;

import com.nordetix.filter.opengl.filter.RenderFilterInf;

/**
 * Called on the GL thread once an added filter is initialised and in the renderer's list.
 */
public interface FilterCallback {
    /**
     * GL calls are valid here, because this runs on the GL thread.
     */
    void onApplyFinish(RenderFilterInf filter);
}
