package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.Listeners.OnPhotoSwapListener;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.interfaces.PieceData;

import java.util.ArrayList;
import java.util.List;

/**
 * One collage piece: a photo drawn through mScaleMatrix and clipped to the PieceData shape. It
 * gets its touches from CollageLayout in the layout's coordinates: one finger pans the photo, two
 * pinch-zoom it, a long press starts dragging it to another piece.
 */
public class PieceView extends View {

    /**
     * Extra drawing done after the photo (the selection outline).
     */
    public interface ExtraDrawTask {
        void draw(Canvas canvas);
    }

    /**
     * Black at alpha 0x88 (136 of 255), laid over the photo only.
     */
    private static final int SHADOW_COVER_COLOR = 0x88000000;

    PieceData mData;
    private Bitmap mBitmap;
    private final Matrix mScaleMatrix = new Matrix();
    private boolean shadowCover;
    private final List<ExtraDrawTask> extraDrawTasks = new ArrayList<ExtraDrawTask>();
    /**
     * A single shared instance, so the contains check in showBound can keep the outline from being
     * added twice.
     */
    private final PathOutlineTask outlineTask = new PathOutlineTask(this);
    private OnPhotoSwapListener onPhotoSwapListener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private float lastX;
    private float lastY;

    public PieceView(Context context) {
        super(context);
        init(context);
    }

    public PieceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Only a CollageLayout can run a drag; under any other parent a long press does
                // nothing.
                if (getParent() instanceof CollageLayout) {
                    ((CollageLayout) getParent()).startDrag();
                }
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The focus arrives in the parent's coordinates. Subtracting left and top moves it
                // into this view's pixels, which is where mScaleMatrix maps to.
                mScaleMatrix.postScale(factor, factor, detector.getFocusX() - getLeft(), detector.getFocusY() - getTop());
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The new photo is fitted from scratch, so any earlier pan, zoom, mirror or flip is
        // dropped.
        resetMatrix();
        invalidate();
    }

    /**
     * Shows another photo, fitted afresh to the piece.
     */
    public void changeImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    /**
     * Maps the bitmap into this view's pixels.
     */
    public Matrix getmScaleMatrix() {
        return mScaleMatrix;
    }

    public void setPieceData(PieceData data) {
        mData = data;
        invalidate();
    }

    public PieceData getPieceData() {
        return mData;
    }

    public void setOnPhotoSwapListener(OnPhotoSwapListener listener) {
        this.onPhotoSwapListener = listener;
    }

    public OnPhotoSwapListener getOnPhotoSwapListener() {
        return onPhotoSwapListener;
    }

    /**
     * Mirrors the photo left to right about the piece centre.
     */
    public void mirror() {
        // The pivot at the piece centre keeps the photo over the same area. postScale applies
        // after the pan and zoom already in the matrix.
        mScaleMatrix.postScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /**
     * Flips the photo upside down about the piece centre.
     */
    public void flip() {
        mScaleMatrix.postScale(1, -1, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /**
     * Selects this piece and draws its outline; the other pieces of the same layout lose theirs.
     */
    public void showBound() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof PieceView) {
                    ((PieceView) child).dismissBound();
                }
            }
        }
        // Only PieceView siblings are cleared; other children of the parent are left alone.
        setSelected(true);
        if (!extraDrawTasks.contains(outlineTask)) {
            extraDrawTasks.add(outlineTask);
        }
        invalidate();
    }

    public void dismissBound() {
        setSelected(false);
        extraDrawTasks.remove(outlineTask);
        invalidate();
    }

    /**
     * Darkens the piece while its photo is being dragged away.
     */
    public void showShadowCover() {
        shadowCover = true;
        invalidate();
    }

    /**
     * Drops the drag cover and lays the piece out and draws it again (after a drop or a swap).
     */
    public void reFlush() {
        shadowCover = false;
        // requestLayout makes the piece be laid out again as well as redrawn.
        requestLayout();
        invalidate();
    }

    /**
     * Whether (x, y), in the parent's coordinates, falls inside this piece's shape.
     */
    public boolean isOnTarget(float x, float y) {
        // A cheap rectangle test comes first. Right and bottom are exclusive, as with pixel
        // bounds.
        if (x < getLeft() || x >= getRight() || y < getTop() || y >= getBottom()) {
            return false;
        }
        Path path = mData == null ? null : mData.getPath();
        if (path == null) {
            return true;
        }
        Region region = new Region();
        // The path is in the piece's own pixels, so the clip is the view's bounds and the point is
        // shifted by left and top. Region works in whole pixels, hence the rounding.
        region.setPath(path, new Region(0, 0, getWidth(), getHeight()));
        return region.contains(Math.round(x - getLeft()), Math.round(y - getTop()));
    }

    /**
     * Scales the photo up and moves it back where needed so that it covers the whole piece.
     */
    public void correctPhotoPosition() {
        // There is nothing to fit without a bitmap and a size; this also keeps the divisions below
        // away from zero.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF rect = getPhotoRect();
        if (rect.width() < getWidth() || rect.height() < getHeight()) {
            // Piece 400x300 with a photo rect of 200x200: max(2, 1.5) = 2, so the photo becomes
            // 400x400 and covers both axes.
            float factor = Math.max(getWidth() / rect.width(), getHeight() / rect.height());
            mScaleMatrix.postScale(factor, factor, rect.centerX(), rect.centerY());
            rect = getPhotoRect();
        }
        float dx = 0;
        float dy = 0;
        // After scaling, the photo is at least as large as the piece on both axes, so each axis
        // can have a gap on one side only. The shift closes it.
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mScaleMatrix.postTranslate(dx, dy);
        invalidate();
    }

    private RectF getPhotoRect() {
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mScaleMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Centre-crop: the photo fills the piece and its middle shows.
     */
    private void resetMatrix() {
        mScaleMatrix.reset();
        // Resetting first leaves the identity matrix when there is no bitmap or size, instead of a
        // fit for an earlier bitmap.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Piece 300x300, bitmap 600x400: scale = max(0.5, 0.75) = 0.75. The image becomes 450x300
        // and is shifted by (-75, 0), so its middle shows.
        float scale = Math.max(getWidth() * 1f / mBitmap.getWidth(), getHeight() * 1f / mBitmap.getHeight());
        mScaleMatrix.setScale(scale, scale);
        mScaleMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits the photo and drops the user's pan and zoom.
        resetMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            Path path = mData == null ? null : mData.getPath();
            // save and restore confine the clip and the cover to the photo, so the extra tasks
            // such as the outline draw unclipped.
            canvas.save();
            if (path != null) {
                canvas.clipPath(path);
            }
            canvas.drawBitmap(mBitmap, mScaleMatrix, bitmapPaint);
            if (shadowCover) {
                canvas.drawColor(SHADOW_COVER_COLOR);
            }
            canvas.restore();
        }
        // Extra tasks run even without a bitmap, so a selected piece with no photo still shows its
        // outline.
        for (ExtraDrawTask task : extraDrawTasks) {
            task.draw(canvas);
        }
    }

    /**
     * Events come from CollageLayout in its coordinates; only moves and the pinch focus matter
     * here, so no offset is needed except for the focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the gesture detector starts a drag on a long press, and
        // the scale detector handles pinches.
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pan goes on from the pointer that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // A pan needs one finger and no pinch in progress. lastX and lastY update anyway,
                // so the next pan step starts from here rather than from before the pinch.
                if (event.getPointerCount() == 1 && !scaleGestureDetector.isInProgress()) {
                    mScaleMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel the photo is pulled back to cover the whole piece.
                correctPhotoPosition();
                break;
        }
        // Always true, so the rest of the gesture keeps arriving here.
        return true;
    }
}
