package com.nordetix.filter.opengl.filter;

import android.graphics.PorterDuff;

/**
 * Screen blend of a layer image over the picture: 1 - (1 - base) * (1 - layer), which only
 * lightens. Loaded by its simple name from a filter package's config ("filterClass") and used by
 * OpenGLBlendFilter; other blends extend it and override both methods.
 */
public class ScreenBlendFilter {

    /**
     * GLSL expression of the blended colour from the vec3 values base and blend.
     */
    public String getBlendExpression() {
        // With both inputs in 0..1, the result stays in 0..1 and is never darker. For example,
        // base 0.5 and blend 0.5 give 0.75.
        return "vec3(1.0) - (vec3(1.0) - base) * (vec3(1.0) - blend)";
    }

    /**
     * The same blend for drawing on a Canvas.
     */
    public PorterDuff.Mode getMode() {
        // This must stay the same blend as getBlendExpression, so Canvas and GL output match.
        return PorterDuff.Mode.SCREEN;
    }
}
