package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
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
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        try {
            ImageFileUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 95);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        lastSavedFile = file;
        return file;
    }

    public static File getLastSavedFile() {
        return lastSavedFile;
    }
}
