package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nordetix.selfiecamera.bean.PhotoPane;

/**
 * Draws the white frame of one pane onto the composed split picture.
 */
public class PaneDrawer {
    /**
     * Frame width as a fraction of the picture's shorter side.
     */
    static final float FRAME_FRACTION = 0.006f;

    public static void draw(Context context, Canvas canvas, PhotoPane pane, Rect paneRect) {
        int shortSide = Math.min(canvas.getWidth(), canvas.getHeight());
        // For example, a 1080 short side gives 6.48 px. Very small pictures still get 1 px.
        float strokeWidth = Math.max(1f, shortSide * FRAME_FRACTION);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        // A stroke is centred on the rect's edges, so half of it lies outside paneRect.
        canvas.drawRect(paneRect, paint);
    }
}
