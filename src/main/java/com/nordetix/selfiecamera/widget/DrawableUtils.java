package com.nordetix.selfiecamera.widget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds the colour, round-rect and state-list drawables of the filter thumbnails.
 */
public class DrawableUtils {

    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * A rectangle with the given stroke width and corner radius (pixels), stroke colour and fill
     * colour.
     */
    public static Drawable createRoundRect(int strokeWidth, int cornerRadius, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A radius of 0 gives square corners.
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(fillColor);
        // At 0 or less there is no stroke at all, and strokeColor is ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Pairs states[i] with drawables[i]; the first matching state set wins.
     */
    public static Drawable createStateList(int[][] states, Drawable[] drawables) {
        StateListDrawable drawable = new StateListDrawable();
        // Entries beyond the shorter array are ignored.
        for (int i = 0; i < states.length && i < drawables.length; i++) {
            // An empty state array matches every state, so it must come last.
            drawable.addState(states[i], drawables[i]);
        }
        return drawable;
    }
}
