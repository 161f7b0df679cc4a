/*
 * Inflates a layout holding a drag layer and a CollageLayout, then builds a DragController around
 * the drag layer and hands it to the CollageLayout. The collage needs that controller before any
 * data set or touch arrives. Callers reach the collage through getViewController and resize only
 * the drag layer with changeSize.
 */
package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DragController;
import com.nordetix.tf.selfiecamera.R;

/**
 * Description： 组合视图，集合了拖动和多边形区域的功能
 */
public class CollageCombineView extends FrameLayout {
    DragLayer dragLayer;
    private CollageLayout mCollageLayout;


    public CollageCombineView(Context context) {
        super(context);
        initView(context);
    }

    public CollageCombineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollageCombineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public CollageLayout getViewController() {
        return mCollageLayout;

    }

    /**
     * Overwrites the drag layer's existing layout params in place and requests a new layout; the
     * collage itself is not resized here.
     */
    public void changeSize(int w, int h) {
        ViewGroup.LayoutParams lp = dragLayer.getLayoutParams();
        lp.height = h;
        lp.width = w;
        dragLayer.requestLayout();
    }

    private void initView(Context context)

    {
        LayoutInflater.from(context).inflate(R.layout.custom_view_collage, this, true);
        dragLayer = findViewById(R.id.draglayer);
        DragController controller = new DragController(dragLayer);
        mCollageLayout = findViewById(R.id.collage);

        // Must happen before setCollageViewDataSet or any touch, since CollageLayout calls the
        // controller there without a null check.
        mCollageLayout.setDragController(controller);
    }


}
