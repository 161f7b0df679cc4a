package com.nordetix.selfiecamera.PhotoGridPage.newCollageView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Photo;

/**
 * Decodes image files down-sampled to about the size they are shown at.
 */
public class RCImageUtils {

    public static Bitmap decodeSampledBitmapFromFile(Photo photo, int reqWidth, int reqHeight) {
        return decodeSampledBitmapFromFile(photo.getPath(), reqWidth, reqHeight);
    }

    /**
     * The largest power-of-two sample size that keeps both sides at least reqWidth x reqHeight;
     * null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight; no pixels are allocated and the
        // returned bitmap is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within both limits is decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Halves keep both sides at or above the request. Example: 4000x3000 for 1000x750
            // gives 2, then 4, and stops; it decodes at 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
