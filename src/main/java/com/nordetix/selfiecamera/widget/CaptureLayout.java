package com.nordetix.selfiecamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Overlay over the preview that receives the camera's JPEG: it shows the shot frozen until
 * resetPreview() and hands the data to its PictureCallback.
 */
public class CaptureLayout extends FrameLayout implements Camera.PictureCallback {
    private PictureCallback callback;
    private ImageView frozenView;

    public CaptureLayout(Context context) {
        super(context);
        init(context);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        frozenView = new ImageView(context);
        // Fills the overlay like the preview, cutting the edges of a differently shaped shot.
        frozenView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden until a shot arrives, so the live preview shows through.
        frozenView.setVisibility(View.GONE);
        addView(frozenView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(PictureCallback callback) {
        this.callback = callback;
    }

    public PictureCallback getCallback() {
        return callback;
    }

    /**
     * Drops the frozen shot so the live preview shows again.
     */
    public void resetPreview() {
        // Also drops the bitmap, so it can be freed.
        frozenView.setImageDrawable(null);
        frozenView.setVisibility(View.GONE);
    }

    public boolean isShowingCapture() {
        return frozenView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Null or empty data shows no frozen frame, but the callback below still runs.
        if (data != null && data.length > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A small copy is enough for the frozen frame.
            options.inSampleSize = 4;
            Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // When decoding fails the overlay stays hidden and isShowingCapture stays false.
            if (shot != null) {
                frozenView.setImageBitmap(shot);
                frozenView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the frozen frame is set, whether or not decoding worked.
        if (callback != null) {
            callback.onPictureTaken(data, camera);
        }
    }
}
