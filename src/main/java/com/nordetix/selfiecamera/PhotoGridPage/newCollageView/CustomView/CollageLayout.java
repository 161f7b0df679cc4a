/*
 * Lays out one PieceView per polygon of a collage data set. Each view is sized to its polygon's
 * bounding box, mapped from fractional coordinates to the content area and shrunk about the centre
 * by sizeScale. All touches are intercepted and offered in turn to the DragController, then the
 * LayoutChangeController (whose callbacks reach setSize and setCorner), then the piece under the
 * finger and a tap detector. getSavePhoto re-renders every piece at up to 1080 pixels by masking a
 * freshly decoded photo with the piece's shape. Call setDragController and setCollageImageList
 * before setCollageViewDataSet.
 */
package com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.selfiecamera.PhotoGridPage.FileUtil;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CollageUtil;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageImage;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DragController;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.LayoutChangeController;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.Listeners.CollageViewMotionListener;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.Listeners.OnPhotoSwapListener;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.PathPiece;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.RCImageUtils;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.interfaces.PieceData;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Description： 负责管理多边形图片的视图，是多边形图片的容器，负责各种交互（放大、选择、交换等）
 */
public class CollageLayout extends ViewGroup {
    private GestureDetector gestureDetector;
    /**
     * Child i is measured, placed and exported from entry i, so this list must stay in the same
     * order as the children and mPieceView.
     */
    ArrayList<PieceData> mPieceDatas = new ArrayList<>();
    ArrayList<PieceView> mPieceView = new ArrayList<>();
    /**
     * Fraction of the content area, from 0 to 1, that the centred pieces occupy; setSize rejects
     * values outside that range.
     */
    private float sizeScale = 1;
    private DragController mDragController;
    LayoutChangeController layoutChangeController;
    /**
     * Gates the layout-change callbacks: when false, border and corner edits no longer resize or
     * reshape the pieces.
     */
    private boolean changeLayoutMode = true;
    /**
     * Pixel bounding boxes of the pieces, recomputed on every measure pass and reused by onLayout.
     */
    private Rect[] borderRects;
    CollageViewMotionListener collageViewMotionListener;

    /**
     * Receives edits from LayoutChangeController: layoutChange forwards a new size fraction to
     * setSize, and corner forwards a corner value to setCorner.
     */
    private LayoutChangeController.LayoutChangeListener layoutChangeListener = new LayoutChangeController.LayoutChangeListener() {
        @Override
        public void layoutChange(float sizeScale) {
            if (changeLayoutMode) {
                setSize(sizeScale);

            }
        }

        @Override
        public void corner(float corner) {
            if (changeLayoutMode) {
                setCorner(corner);
            }
        }
    };

    public CollageLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CollageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CollageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CollageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Single taps are detected here and, through simpleOnGestureListener, show the bound of
        // the tapped piece.
        gestureDetector = new GestureDetector(context, simpleOnGestureListener);
    }

    /**
     * Rebuilds everything for a new layout. It clears pieces, views and drag targets, creates one
     * PathPiece per border polygon, builds views from the current image list and makes a new
     * LayoutChangeController. A null data set is ignored, and the old layout stays.
     */
    public void setCollageViewDataSet(CollageViewDataSet collageViewDataSet) {
        if (collageViewDataSet != null) {
            // Resets the stored photo shrink so that the next setScale with any nonzero value is
            // applied to the new pieces.
            mScale = 0;
            mPieceDatas.clear();
            mPieceView.clear();
            mDragController.clearTarget();

            this.removeAllViews();
            for (PointF[] pointFs : collageViewDataSet.getBorderPoints()) {
                mPieceDatas.add(new PathPiece(pointFs, null));
            }
            initPieces(getContext());
            layoutChangeController = new LayoutChangeController(collageViewDataSet);
            layoutChangeController.setLayoutChangeListener(layoutChangeListener);
            // Posted so that the controller receives this view's size after the pending layout
            // pass, when getWidth and getHeight reflect the new content.
            post(new Runnable() {
                @Override
                public void run() {
                    int cursorWidth = getResources().getDimensionPixelSize(R.dimen.new_collage_move_line_area_width);
                    layoutChangeController.setSize(CollageLayout.this.getWidth(), CollageLayout.this.getHeight(), cursorWidth);

                }
            });

        }
    }

    private String[] photoPathArr = {
            "/sdcard/AppTest/collage/test.jpg",
            "/sdcard/AppTest/collage/test1.jpg",
            "/sdcard/AppTest/collage/test2.jpg",
            "/sdcard/AppTest/collage/test3.jpg",
            "/sdcard/AppTest/collage/test4.jpg",
            "/sdcard/AppTest/collage/test5.jpg",
            "/sdcard/AppTest/collage/test5.jpg"
    };
    private List<String> photoPaths = new ArrayList<>();
    private List<Bitmap> photoBMPs = new ArrayList<>();
    private List<CollageImage> collageImageList = new ArrayList<>();

    @Deprecated
    public void setPhotos(List<String> pathList) {
        this.photoPaths = pathList;
    }


    /**
     * Stores the result of getCopy for each image rather than the caller's objects;
     * setCollageViewDataSet reads this list when it builds pieces, so set it first.
     */
    public void setCollageImageList(List<CollageImage> imageList) {
        collageImageList.clear();
        for (CollageImage image : imageList) {
            collageImageList.add(image.getCopy());
        }
    }


    @Deprecated
    public void setPhotoBitmaps(List<Bitmap> photoBitmaps) {
        this.photoBMPs = photoBitmaps;
    }

    public void setCollageViewMotionListener(CollageViewMotionListener collageViewMotionListener) {
        this.collageViewMotionListener = collageViewMotionListener;
    }

    /**
     * Acts on the piece hit by the last touch-down, not on the selected one, and does nothing if
     * that touch missed every piece; flip below works the same way.
     */
    public void mirror() {
        if (currHandleView != null) {
            currHandleView.mirror();
        }
    }

    public void flip() {
        if (currHandleView != null) {
            currHandleView.flip();
        }
    }

    /**
     * Replaces the selected piece's photo. It finds the list entry whose path matches the piece's
     * current path (the last match wins) and drops it. It then decodes the new file sampled toward
     * 720x720, adds that entry, and pushes the bitmap into the view and the new path into the
     * piece data. Without a selection it does nothing.
     */
    public void replacePhoto(String filePath) {
        PieceView pieceView = getSelectedView();
        if (pieceView != null) {
            PieceData pieceData = pieceView.getPieceData();
            String path = pieceData.getSrcPhotoPath();

            CollageImage oldImage = null;
            for (CollageImage image : collageImageList) {
                if (image.getImagePath().equals(path)) {
                    oldImage = image;
                }
            }
            // ArrayList.remove(null) only removes a null element, so an unmatched path leaves the
            // other entries in place.
            collageImageList.remove(oldImage);
            Bitmap bitmap = RCImageUtils.decodeSampledBitmapFromFile(filePath, 720, 720);
            CollageImage newImage = new CollageImage(filePath, bitmap);
            collageImageList.add(newImage);
            pieceView.changeImageBitmap(newImage.getImageBMP());
            pieceData.setSrcPhotoPath(filePath);
        }
    }

    /**
     * If no piece is selected, shows the bound on the piece whose top-left corner sits at the
     * layout origin (see getFirstView).
     */
    public void ensureExistSelectedView() {
        PieceView pieceView = getSelectedView();
        if (pieceView == null) {
            PieceView firstView = getFirstView();
            if (firstView != null) {
                firstView.showBound();
            }
        }
    }

    public void dismissSelectBorder() {
        for (PieceView pieceView : mPieceView) {
            pieceView.dismissBound();
        }
    }

    private float mTouchX;
    private float mTouchY;

    /**
     * Records the touch-down position before onTouchEvent runs, because startDrag later uses it to
     * place the drag image.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = ev.getX();
            mTouchY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Snaps rounding differences between neighbouring pieces. Every edge coordinate of every rect,
     * x and y alike, is checked against one shared set of seen values and replaced by a seen value
     * 1 or 2 pixels away. Adjacent edges that rounded to 100 and 101 therefore both become 100.
     */
    private void mergeNearPoint(Rect[] borderRects) {
        HashSet<Integer> xValues = new HashSet<>();

        for (Rect rect : borderRects) {
            rect.left = mergeNearPoint(xValues, rect.left);
            rect.top = mergeNearPoint(xValues, rect.top);
            rect.right = mergeNearPoint(xValues, rect.right);
            rect.bottom = mergeNearPoint(xValues, rect.bottom);
        }

    }

    /**
     * Returns the first stored value at distance 1 or 2 in HashSet iteration order, which is not
     * necessarily the nearest; an exact match falls through and is re-added, which the set
     * ignores.
     */
    private int mergeNearPoint(HashSet<Integer> yValues, int y) {
        for (int yValue : yValues) {
            int distance = Math.abs(yValue - y);
            if (distance > 0 && distance < 3) {
                return yValue;
            }
        }
        yValues.add(y);
        return y;
    }

    /**
     * Turns each piece's fractional bounding box into pixels of the padded content area, snaps
     * near edges, then measures child i exactly at its box times sizeScale. For example, a box
     * from 0.5 to 1.0 across 800 px gives left 400 and right 800, and sizeScale 0.9 turns that 400
     * px width into 360.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int selfHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        borderRects = new Rect[mPieceDatas.size()];

        for (int i = 0; i < mPieceDatas.size(); i++) {
            // do calculation ---> 计算出坐标
            RectF rect = CollageUtil.getOutsideRect(mPieceDatas.get(i).getShapePointsSource());
            int left = Math.round(rect.left * selfWidth);
            int top = Math.round(rect.top * selfHeight);
            int right = Math.round(rect.right * selfWidth);
            int bottom = Math.round(rect.bottom * selfHeight);
            borderRects[i] = new Rect(left, top, right, bottom);
        }

        mergeNearPoint(borderRects);
        final int count = getChildCount();
        // Child i takes rect i, so children must be added in piece order and must never outnumber
        // the pieces.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Rect rect = borderRects[i];
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.round(rect.width() * sizeScale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(rect.height() * sizeScale), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Shrinks the content area by sizeScale, centres it and places each child at its scaled box,
     * offset from that centred origin. For example, 800 px of content at sizeScale 0.9 becomes 720
     * px with a 40 px left offset, so a box at 400..800 lands at 400..760.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int selfLeft = getPaddingLeft();
        int selfTop = getPaddingTop();
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int selfContentWidth = Math.round(contentWidth * sizeScale);
        int selfContentHeight = Math.round(contentHeight * sizeScale);
        int contentLeft = Math.round(selfLeft + (contentWidth - selfContentWidth) / 2f);
        int contentTop = Math.round(selfTop + (contentHeight - selfContentHeight) / 2f);
        for (int i = 0, j = getChildCount(); i < j; i++) {
            Rect rect = borderRects[i];
            View child = getChildAt(i);
            int l = Math.round(contentLeft + rect.left * sizeScale);
            int t = Math.round(contentTop + rect.top * sizeScale);
            int r = Math.round(contentLeft + rect.right * sizeScale);
            int b = Math.round(contentTop + rect.bottom * sizeScale);
            child.layout(l, t, r, b);
            // Rebuilt on every layout pass from the shrunk content size, so a setSize change also
            // reshapes each piece.
            mPieceDatas.get(i).buildShape(selfContentWidth, selfContentHeight);
        }
        // Keeps the border controller's size in step with this view after each layout; the
        // controller stays null until a data set arrives.
        if (layoutChangeController != null) {
            layoutChangeController.setSize(CollageLayout.this.getWidth(), CollageLayout.this.getHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }


    /**
     * Renders the collage off screen at 1080 px on the longer side, keeping the on-screen aspect
     * ratio. A 1000x500 view gives ratio 2 and a 1080x540 bitmap, and a 500x1000 view gives
     * 540x1080. The background is cast to ColorDrawable and painted first, so it must be a plain
     * colour.
     */
    public Bitmap getSavePhoto() {
        int resWidth = 1080;
        int resHeight = 1080;
        float ratio = getWidth() * 1.0f / getHeight();
        // A zero width or height would give a ratio of 0, infinity or NaN, so a square output is
        // used instead.
        if (getWidth() == 0 || getHeight() == 0) ratio = 1.0f;
        if (getWidth() > getHeight()) {
            resHeight = (int) (resWidth / ratio);
        } else {
            resWidth = (int) (resHeight * ratio);
        }
        Bitmap saveBitmap = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(saveBitmap);
        ColorDrawable drawable = (ColorDrawable) getBackground();
        canvas.drawColor(drawable.getColor());

        // Repeats the centring from onLayout at output size, so pieces land where they appear on
        // screen.
        int contentWidth = Math.round(resWidth * sizeScale);
        int contentHeight = Math.round(resHeight * sizeScale);
        int contentLeft = Math.round((resWidth - contentWidth) / 2f);
        int contentTop = Math.round((resHeight - contentHeight) / 2f);
        // 绘制每块PieceBitmap
        for (int i = 0; i < mPieceDatas.size(); i++) {

            RectF rect = CollageUtil.getOutsideRect(mPieceDatas.get(i).getShapePointsSource());
            int left = Math.round(contentLeft + rect.left * contentWidth);
            int top = Math.round(contentTop + rect.top * contentHeight);
            int right = Math.round(contentLeft + rect.right * contentWidth);
            int bottom = Math.round(contentTop + rect.bottom * contentHeight);
            RectF rectF = new RectF(left, top, right, bottom);
            // Piece data i is paired with view i here, so both lists must hold the same number of
            // entries; each piece bitmap is stretched into its box.
            canvas.drawBitmap(getPieceViewContent(mPieceView.get(i), rectF, resWidth, resHeight), null, rectF, new Paint());

        }


        return saveBitmap;
    }

    public void savePhoto(String fileName) {
        FileUtil.saveBitmap(getSavePhoto(), fileName);
    }

    /**
     * do ---> 绘制view
     * 返回pieceView被截取后的Bitmap
     */
    private Bitmap getPieceViewContent(PieceView pieceView, RectF pieceRect, int saveWidth, int saveHeight) {
        // ratio converts on-screen pixels to output pixels: a 540 px wide view saved at 1080 gives
        // 2, which doubles the corner value and the photo shrink below.
        float actualWidth = this.getWidth();
        float ratio = saveWidth * 1.0f / actualWidth;

        int width = Math.round(pieceRect.width());
        int height = Math.round(pieceRect.height());

        RectF rect = new RectF();
        rect.set(0, 0, width, height);


        PorterDuffXfermode pdXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        Paint srcDstInPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        srcDstInPaint.setColor(Color.BLUE);
        srcDstInPaint.setStyle(Paint.Style.FILL);
        srcDstInPaint.setXfermode(pdXfermode);


        // The mask starts white, so areas outside the shape stay white in the saved image, since
        // RGB_565 has no alpha channel.
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(maskBitmap);
        canvas.drawColor(Color.WHITE);

        // Export scaling is applied to the result of getCopy rather than to the view's own piece
        // data.
        PieceData pieceData = pieceView.getPieceData().getCopy();


        float newCorner = pieceData.getCorner() * ratio;

        pieceData.setCorner(newCorner);


        // The shape is built for the full output size and shrunk by the current photo shrink times
        // ratio; for example, mScale 10 at ratio 2 gives 20.
        pieceData.buildShape(saveWidth, saveHeight);
        pieceData.setScaleCenter(pieceView.getWidth() / 2, pieceView.getHeight() / 2);
        pieceData.scaleRectShape((int) (ratio * mScale));
        boolean hasShape = pieceData != null && pieceData.isHasShape();
        //绘制一个没有边框的形状
        if (hasShape) {
            // Two layers: the first receives the shape, and the second is composited onto it with
            // SRC_IN when restored, so only photo pixels inside the shape survive.
            canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            pieceData.drawShape(canvas);
            canvas.saveLayer(rect, srcDstInPaint, Canvas.ALL_SAVE_FLAG);
        }

        //绘制Bitmap
        drawPieceBitmap(canvas, pieceView);
        //恢复保存的图层
        if (hasShape) {
            // Restoring in reverse order first applies the SRC_IN mask, then merges the masked
            // result onto the white mask bitmap.
            canvas.restore();
            canvas.restore();
        }
        return maskBitmap;
    }


    /**
     * do ---> show coordinates
     */
    private void showPointArr(String tag, PointF[] pointFArr) {
        Log.e("collage_debug", "tag: " + tag);
        for (PointF pointF : pointFArr) {
            Log.e("collage_debug", "value: " + pointF.x + " " + pointF.y);
        }
    }

    /**
     * 按PieceView的矩阵将其原图绘制到画布上
     */
    private void drawPieceBitmap(Canvas canvas, PieceView pieceView) {
        float ratio = pieceView.getWidth() * 1.0f / canvas.getWidth();
        Matrix matrix = pieceView.getmScaleMatrix();
        float[] values = new float[9];
        matrix.getValues(values);


        float dx = 0;
        float dy = 0;
        values[Matrix.MTRANS_X] = (values[Matrix.MTRANS_X] - dx) / ratio;
        values[Matrix.MTRANS_Y] = (values[Matrix.MTRANS_Y] - dy) / ratio;

        values[Matrix.MSCALE_X] = values[Matrix.MSCALE_X] / ratio;

        values[Matrix.MSCALE_Y] = values[Matrix.MSCALE_Y] / ratio;


        values[Matrix.MSKEW_X] = values[Matrix.MSKEW_X] / ratio;

        values[Matrix.MSKEW_Y] = values[Matrix.MSKEW_Y] / ratio;


        Bitmap curBitmap = RCImageUtils.decodeSampledBitmapFromFile(pieceView.getPieceData().getSrcPhotoPath(), 1080, 1080);
        if (curBitmap != null) {
            if (pieceView.getImageBitmap() != null) {

                float ratioBitmap = pieceView.getImageBitmap().getWidth() * 1.0f / curBitmap.getWidth();
                Matrix matrix2 = new Matrix();
                matrix2.setValues(values);
                matrix2.postScale(ratioBitmap, ratioBitmap, values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                canvas.drawBitmap(curBitmap, matrix2, paint);
            }
        }

    }

    /**
     * Starts dragging the piece hit by the last touch-down. It shades the piece, hands its bitmap,
     * the recorded touch-down point and its measured size to the DragController, then calls
     * correctPhotoPosition on it.
     */
    final void startDrag() {
        if (mDragController != null && currHandleView != null) {
            currHandleView.showShadowCover();
            mDragController.beginDrag(currHandleView.getImageBitmap(), mTouchX, mTouchY, currHandleView.getMeasuredWidth(), currHandleView.getMeasuredHeight());
            currHandleView.correctPhotoPosition();
        }

    }


    /**
     * Every event is intercepted, so pieces never receive touches directly; onTouchEvent forwards
     * them to the piece that was hit.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    PieceView currHandleView;

    /**
     * Returns the first piece, in the order added, whose isOnTarget accepts the point, or null.
     */
    private PieceView getHandleView(MotionEvent event) {
        for (PieceView pieceView : mPieceView) {
            if (pieceView.isOnTarget(event.getX(), event.getY())) {
                return pieceView;
            }
        }
        return null;
    }

    /**
     * Order matters: an active drag claims the event first, then border editing. Only otherwise
     * does a touch-down pick the target piece, which is also set as the drop target and then
     * receives the rest of the gesture along with the tap detector. A touch-up that gets this far
     * ends any drag, and every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && collageViewMotionListener != null) {
            collageViewMotionListener.onViewTouch();
        }
        if (mDragController.onTouchEvent(event)) {
            return true;
        }
        if (layoutChangeController != null && layoutChangeController.onTouch(event)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currHandleView = getHandleView(event);
            mDragController.setDropingTarget(currHandleView);
        }
        if (currHandleView != null) {
            currHandleView.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);


        if (event.getAction() == MotionEvent.ACTION_UP) {
            mDragController.endDrag();
        }


        return true;
    }

    /**
     * Gives each piece a view showing photo i modulo the image count, so 3 images over 5 pieces
     * use 0, 1, 2, 0, 1, and writes that photo's path into the piece data. A single image is first
     * duplicated once per piece. With no images no views are created, and every created view
     * becomes a drag target.
     */
    private void initPieces(Context context) {
        if (collageImageList.size() == 1) {
            CollageImage image = collageImageList.get(0);
            collageImageList.clear();
            for (PieceData data : mPieceDatas) {
                collageImageList.add(image.getCopy());
            }
        }

        for (int i = 0, j = mPieceDatas.size(); i < j; i++) {
            if (collageImageList.size() != 0) {
                PieceView child = new PieceView(context);
                CollageImage image = collageImageList.get(i % collageImageList.size());

                child.setImageBitmap(image.getImageBMP());
                mPieceDatas.get(i).setSrcPhotoPath(image.getImagePath());


                child.setPieceData(mPieceDatas.get(i));
                child.setOnPhotoSwapListener(onPhotoSwapListener);
                addView(child);
                mPieceView.add(child);
            }
        }

        for (PieceView view : mPieceView) {
            mDragController.addTarget(view);
        }
    }

    /**
     * A confirmed single tap, one not followed by a second tap, shows the bound of the tapped
     * piece; taps on empty space are still consumed.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PieceView pieceView = getHandleView(e);
            if (pieceView != null) {
                pieceView.showBound();
            }
            return true;
        }
    };


    public void setDragController(DragController mDragController) {
        this.mDragController = mDragController;
    }

    /**
     * Photo shrink last applied to every piece through scaleRectShape; export reuses it, scaled to
     * output pixels.
     */
    private int mScale = 0;

    /**
     * Applies the shrink to every piece's shape and redraws the children only when the value
     * differs from the stored one.
     */
    public void setScale(int scale) {
        if (mScale != scale) {
            setPieceScale(scale);
            invalidateAllChildren();
            mScale = scale;
        }
    }

    /**
     * Accepts fractions from 0 to 1 inclusive and triggers a new measure and layout only on
     * change; values such as 1.2 or -0.1 are dropped silently.
     */
    public void setSize(float ratio) {
        if (ratio > 1 || ratio < 0 || this.sizeScale == ratio) {
            return;
        }
        this.sizeScale = ratio;
        requestLayout();
    }

    /**
     * Gives every piece the same corner value and invalidates the children so they redraw with it.
     */
    public void setCorner(float corner) {
        for (int i = 0, j = mPieceDatas.size(); i < j; i++) {
            mPieceDatas.get(i).setCorner(corner);
            invalidateAllChildren();
        }
    }

    private void invalidateAllChildren() {
        for (int i = 0, j = getChildCount(); i < j; i++) {
            getChildAt(i).invalidate();
        }
    }

    private void setPieceScale(int scale) {
        for (PieceData data : mPieceDatas) {
            data.scaleRectShape(scale);
        }
    }

    /**
     * Converts one shrink factor into per-axis factors that remove the same absolute margin from
     * every piece, sized from the smallest piece width and height. For example, with scale 0.9,
     * smallest width 0.25 and this width 0.5, scaleX = 1 - 0.5 * 0.1 = 0.95, which takes 0.025 off
     * both pieces.
     */
    private void setPieceScale2(float scale, PieceData pieceData) {
        float minWidth = Float.MAX_VALUE;
        float minHeight = Float.MAX_VALUE;
        for (int i = 0, j = mPieceDatas.size(); i < j; i++) {
            RectF rectF = CollageUtil.getOutsideRect(mPieceDatas.get(i).getShapePointsSource());
            if (rectF.width() < minWidth) {
                minWidth = rectF.width();
            }
            if (rectF.height() < minHeight) {
                minHeight = rectF.height();
            }
        }


        RectF rectData = CollageUtil.getOutsideRect(pieceData.getShapePointsSource());
        float scaleX = 1 - (minWidth / rectData.width()) * (1 - scale);
        float scaleY = 1 - (minHeight / rectData.height()) * (1 - scale);
        pieceData.setScale(scaleX, scaleY);

    }

    /**
     * Returns the first piece reporting isSelected, or null.
     */
    private PieceView getSelectedView() {
        for (PieceView pieceView : mPieceView) {
            if (pieceView.isSelected()) {
                return pieceView;
            }
        }
        return null;
    }

    /**
     * Picks the piece whose top plus left is zero, the one at the layout's top-left corner; with
     * padding or sizeScale below 1 no piece sits there, and null is returned.
     */
    private PieceView getFirstView() {
        for (PieceView pieceView : mPieceView) {
            if (pieceView.getTop() + pieceView.getLeft() == 0) {
                return pieceView;
            }
        }
        return null;
    }

    /**
     * Exchanges photos and piece data between the two views, so each piece's data travels with its
     * photo. Each moved shape is then rebuilt at the size of its new view. Dropping a piece on
     * itself does nothing.
     */
    private OnPhotoSwapListener onPhotoSwapListener = new OnPhotoSwapListener() {
        @Override
        public void swap(PieceView sourceView, PieceView desView) {
            if (sourceView != desView) {
                Bitmap srcBitmap = sourceView.getImageBitmap();
                Bitmap desBitmap = desView.getImageBitmap();

                PieceData srcData = sourceView.getPieceData();
                PieceData desData = desView.getPieceData();

                sourceView.changeImageBitmap(desBitmap);
                desView.changeImageBitmap(srcBitmap);

                sourceView.setPieceData(desData);
                desView.setPieceData(srcData);
                desData.buildShape(sourceView.getWidth(), sourceView.getHeight());
                srcData.buildShape(desView.getWidth(), desView.getHeight());

                sourceView.reFlush();
                desView.reFlush();
            }

        }
    };


}
