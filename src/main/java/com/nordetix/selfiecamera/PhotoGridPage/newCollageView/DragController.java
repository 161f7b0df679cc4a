package com.nordetix.selfiecamera.PhotoGridPage.newCollageView;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.DragLayer;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.PieceView;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.Listeners.OnPhotoSwapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drags a piece's photo over the DragLayer: a half-size shadow follows the finger, and on release
 * over another target piece the source piece's swap listener is told. Touch coordinates are
 * those of the layout that holds the pieces.
 */
public class DragController {
    private static final float SHADOW_ALPHA = 0.6f;

    private final DragLayer dragLayer;
    private final List<PieceView> targets = new ArrayList<PieceView>();
    /**
     * Set at the start of the gesture. On release it is the drag source, and endDrag refreshes it.
     */
    private PieceView dropingTarget;
    private ImageView dragView;
    private boolean dragging;
    private float offsetX;
    private float offsetY;
    private int shadowWidth;
    private int shadowHeight;

    public DragController(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public void addTarget(PieceView target) {
        targets.add(target);
    }

    public void clearTarget() {
        targets.clear();
    }

    /**
     * The piece under the finger when the gesture starts: the one a drag takes the photo from.
     */
    public void setDropingTarget(PieceView target) {
        this.dropingTarget = target;
    }

    public void beginDrag(Bitmap bitmap, float x, float y, int width, int height) {
        // Offset from the pieces' layout to the drag layer, in window pixels.
        offsetX = 0;
        offsetY = 0;
        // The offset turns layout coordinates into drag-layer coordinates. Example: layout at (0,
        // 200) in the window and layer at (0, 50) give offsetY 150.
        if (dropingTarget != null && dropingTarget.getParent() instanceof View) {
            int[] layoutLocation = new int[2];
            int[] layerLocation = new int[2];
            ((View) dropingTarget.getParent()).getLocationInWindow(layoutLocation);
            dragLayer.getLocationInWindow(layerLocation);
            offsetX = layoutLocation[0] - layerLocation[0];
            offsetY = layoutLocation[1] - layerLocation[1];
        }
        // The shadow is half the piece size but at least 1 px, so a tiny or zero size still gives
        // a usable view.
        shadowWidth = Math.max(1, width / 2);
        shadowHeight = Math.max(1, height / 2);
        dragView = new ImageView(dragLayer.getContext());
        dragView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        dragView.setImageBitmap(bitmap);
        dragView.setAlpha(SHADOW_ALPHA);
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(shadowWidth, shadowHeight));
        // Placed right away, so the shadow first shows under the finger rather than at the layer's
        // top-left.
        moveShadow(x, y);
        dragging = true;
    }

    /**
     * Takes the events only while dragging: moves the shadow, and on release drops onto the
     * piece under the finger.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false outside a drag leaves the events to the caller.
        if (!dragging) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveShadow(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                PieceView source = dropingTarget;
                PieceView target = findTarget(event.getX(), event.getY());
                // A drop on the source itself, or outside every target, swaps nothing. The
                // listener is taken from the source piece.
                if (source != null && target != null && target != source) {
                    OnPhotoSwapListener listener = source.getOnPhotoSwapListener();
                    if (listener != null) {
                        listener.swap(source, target);
                    }
                }
                // The shadow goes away whether or not a swap happened.
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    /**
     * Removes the shadow and the source piece's cover; nothing happens when no drag is running.
     */
    public void endDrag() {
        // The guard makes repeated calls do nothing, such as a cancel after the drag has already
        // ended.
        if (!dragging) {
            return;
        }
        dragging = false;
        if (dragView != null) {
            dragLayer.removeView(dragView);
            dragView = null;
        }
        if (dropingTarget != null) {
            dropingTarget.reFlush();
        }
    }

    private PieceView findTarget(float x, float y) {
        // If targets overlap, the first one added wins.
        for (PieceView target : targets) {
            if (target.isOnTarget(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void moveShadow(float x, float y) {
        if (dragView != null) {
            // Moves into layer coordinates, then subtracts half the shadow size so the shadow is
            // centred on the finger.
            dragView.setTranslationX(x + offsetX - shadowWidth / 2f);
            dragView.setTranslationY(y + offsetY - shadowHeight / 2f);
        }
    }
}
