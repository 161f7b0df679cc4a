package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.nordetix.selfiecamera.ApplicationPreference;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Rotation and gallery saving of captured bitmaps.
 */
public class BitmapUtils {
    private static File lastSavedFile;

    /**
     * Rotates clockwise by degrees (negative turns back); 0 returns the bitmap itself.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // The modulo also covers 360 and -720; a null bitmap is handed back as null.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths pixels at angles that are not multiples of 90; the source bitmap
        // stays the caller's.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG into the save folder (the DCIM "BestMe Selfie" folder unless
     * another was chosen in the settings), tells the media scanner and returns the file, or null
     * when it could not be written.
     */
    public static File saveToGallery(Context context, Bitmap bitmap) {
        File dir = new File(ApplicationPreference.getSavePath());
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("BitmapUtils", "cannot create " + dir);
            return null;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, name + ".jpg");
        // Two saves within the same second get _1, _2 and so on.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        try {
            ImageFileUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 95);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file so that a broken image is not left in the folder.
            file.delete();
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // Only successful saves update this; a failed save keeps the previous file.
        lastSavedFile = file;
        return file;
    }

    /**
     * A copy of the bitmap with the watermark chosen in the settings drawn once in the bottom
     * right corner, a fifth of the picture's shorter edge in size; with none chosen the bitmap
     * itself. The given bitmap is left as it is.
     */
    public static Bitmap drawWatermark(Context context, Bitmap bitmap) {
        String name = ApplicationPreference.getWatermark();
        // getIdentifier returns 0 when no drawable has that name, so an unknown name draws
        // nothing.
        int res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (res == 0 || ApplicationPreference.DEFAULT_WATERMARK.equals(name)) {
            return bitmap;
        }
        // Canvas only draws into a mutable bitmap, hence the mutable copy.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // e.g. 1080x1920 gives size 216 and a 54 px margin, with bounds 810..1026 by 1650..1866.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 5;
        int right = bitmap.getWidth() - size / 4;
        int bottom = bitmap.getHeight() - size / 4;
        Drawable watermark = context.getResources().getDrawable(res);
        watermark.setBounds(right - size, bottom - size, right, bottom);
        watermark.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File getLastSavedFile() {
        return lastSavedFile;
    }
}
