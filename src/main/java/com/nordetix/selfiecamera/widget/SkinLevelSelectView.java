/*
 * Keeps one level in 0..MAX_LEVEL, clamped by setLevel. A touch's x is mapped to one of MAX_LEVEL
 * + 1 equal cells when the finger lifts, and the listener hears of it only when the level actually
 * changes. onDraw lays one circle in the middle of each cell and draws the current level larger
 * and in a different colour.
 */
package com.nordetix.selfiecamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of skin-smoothing levels (0 = off .. MAX_LEVEL); a tap picks the level under the finger.
 */
public class SkinLevelSelectView extends View {
    public static final int MAX_LEVEL = 6;
    private int level;
    private OnSkinLevelSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SkinLevelSelectView(Context context) {
        super(context);
    }

    public SkinLevelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Out-of-range values are clamped: 9 becomes 6 and -1 becomes 0.
        this.level = Math.max(0, Math.min(MAX_LEVEL, level));
        invalidate();
    }

    public void setOnSelectListener(OnSkinLevelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Level whose cell holds x: the width is split into MAX_LEVEL + 1 equal cells.
     */
    int levelAt(float x) {
        int width = getWidth();
        // Before layout the width is 0; returning the current level turns the tap into a no-op and
        // avoids dividing by zero.
        if (width <= 0) {
            return level;
        }
        // With width 700 and x 350, 350 * 7 / 700 = 3.5 truncates to 3; x equal to the width gives
        // 7, which the clamp turns into 6.
        int index = (int) (x * (MAX_LEVEL + 1) / width);
        return Math.max(0, Math.min(MAX_LEVEL, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false when disabled leaves the touch for the views beneath.
            return false;
        }
        // Only the lift picks a level; down and move are still consumed by returning true so that
        // the up event arrives here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int newLevel = levelAt(event.getX());
            // A tap on the current level fires no listener but still counts as a click.
            if (newLevel != level) {
                setLevel(newLevel);
                if (listener != null) {
                    listener.onSkinLevelChanged(newLevel);
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) (MAX_LEVEL + 1);
        float cy = getHeight() / 2f;
        // A quarter of the smaller of cell width and height keeps circles inside their cells; the
        // selected one is drawn 1.4 times larger.
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i <= MAX_LEVEL; i++) {
            paint.setColor(i == level ? Color.rgb(255, 96, 128) : Color.LTGRAY);
            canvas.drawCircle(cell * i + cell / 2f, cy, i == level ? radius * 1.4f : radius, paint);
        }
    }
}
