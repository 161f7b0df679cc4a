package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.filterInfo.FilterCannotAnalyzeException;

import java.io.IOException;

import org.json.JSONException;

/**
 * Turns captured JPEG bytes into the finished picture of a pane: crop, then mirror, flip and
 * rotation, then the filter. There is no GL context off screen, so the filter runs on the CPU
 * (OpenGLFilter.applyToBitmap) with the same colour settings as on the preview.
 */
public class FilteredBitmapDecoder {

    private FilteredBitmapDecoder() {
    }

    /**
     * @param sampleSize  decode at 1/sampleSize of the size (0 and 1 = full size)
     * @param cropRect    part of the picture to keep, as fractions of its width and height
     * @param mirror      turn the picture over left to right
     * @param rotation    clockwise degrees
     * @param filter      the filter to apply, or null
     * @param applyFilter false to leave the filter out
     * @param flip        turn the picture over top to bottom
     */
    public static Bitmap decode(Context context, byte[] jpeg, int sampleSize, RectF cropRect, boolean mirror,
                                int rotation, Filter filter, boolean applyFilter, boolean flip)
            throws FilterCannotAnalyzeException, IOException, JSONException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 0 and negative sizes become 1, full size. BitmapFactory rounds other values down to a
        // power of two, so 3 decodes like 2.
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (source == null) {
            throw new IOException("Cannot decode the picture data");
        }

        int width = source.getWidth();
        int height = source.getHeight();
        // With no cropRect the whole picture is kept. Fractions apply to the sampled size, so the
        // crop is the same part at any sampleSize. For example, top 0.125 and bottom 0.875 of 2000
        // rows keep rows 250..1750.
        Rect crop = new Rect(0, 0, width, height);
        if (cropRect != null) {
            crop.set(Math.round(cropRect.left * width), Math.round(cropRect.top * height),
                    Math.round(cropRect.right * width), Math.round(cropRect.bottom * height));
        }
        Matrix matrix = new Matrix();
        // Scale is applied before rotation, so mirror and flip act on the unrotated picture. At 90
        // degrees, swapping the two calls would turn a left-right mirror into a top-bottom one.
        matrix.postScale(mirror ? -1 : 1, flip ? -1 : 1);
        matrix.postRotate(rotation);
        Bitmap bitmap = Bitmap.createBitmap(source, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
        // createBitmap can hand back source itself (full crop, no transform). Recycling it then
        // would destroy the result.
        if (bitmap != source) {
            source.recycle();
        }

        // A corrupted filter is skipped quietly and the unfiltered picture is returned.
        if (applyFilter && filter != null && !filter.isCorrupted()) {
            OpenGLFilter glFilter = filter.getOpenGLFilter(context);
            if (glFilter != null) {
                Bitmap filtered = glFilter.applyToBitmap(bitmap);
                // applyToBitmap may return its input; only a distinct result frees the old bitmap.
                if (filtered != bitmap) {
                    bitmap.recycle();
                }
                bitmap = filtered;
            }
        }
        return bitmap;
    }
}
