package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layer over the collage that hosts the drag shadow while a piece is dragged.
 */
public class DragLayer extends FrameLayout {

    /**
     * The constructors match FrameLayout's, so the layer can be created in code or inflated from
     * XML.
     */
    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
