/*
 * Keeps the builder it is given and recounts its panes on each update(). setPaneBuilder refreshes
 * the text at once, but nothing here watches the builder, so after a pane is stored the owner must
 * call update() again for the count to change.
 */
package com.nordetix.selfiecamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nordetix.selfiecamera.bean.PaneBitmapBuilder;

/**
 * Shows how many panes of a split shot are taken, as "taken/total"; hidden for single shots.
 */
public class CaptureIndicator extends TextView {
    private PaneBitmapBuilder builder;

    public CaptureIndicator(Context context) {
        super(context);
    }

    public CaptureIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaneBuilder(PaneBitmapBuilder builder) {
        this.builder = builder;
        update();
    }

    public void update() {
        if (builder == null) {
            setVisibility(View.GONE);
            return;
        }
        int total = builder.getPaneCount();
        int taken = 0;
        // A pane counts as taken when getPaneData returns non-null for it; with two of four panes
        // filled the text reads 2/4.
        for (int i = 0; i < total; i++) {
            if (builder.getPaneData(builder.getPane(i)) != null) {
                taken++;
            }
        }
        setText(taken + "/" + total);
        setVisibility(View.VISIBLE);
    }
}
