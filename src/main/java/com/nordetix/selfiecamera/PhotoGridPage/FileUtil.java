package com.nordetix.selfiecamera.PhotoGridPage;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.selfiecamera.utils.ImageFileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Collage file helper: the folder collages are saved in and the bitmap writer.
 */
public class FileUtil {

    /**
     * Null until init runs; saveBitmap then keeps a relative name as it is.
     */
    private static File collageDir;

    /**
     * Sets the collage folder to &lt;external files&gt;/collage, or &lt;files&gt;/collage when no
     * external storage is present.
     */
    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        collageDir = new File(base, "collage");
        // The result is ignored: an existing folder is fine, and a failure shows up only when
        // saving.
        collageDir.mkdirs();
    }

    /**
     * Writes the bitmap to fileName: an absolute path as it is, a plain name inside the collage
     * folder. A ".png" name is written as PNG, anything else as JPEG.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(fileName);
        if (!file.isAbsolute() && collageDir != null) {
            file = new File(collageDir, fileName);
        }
        // Checks the given name, not the resolved file, and ignores case, so "A.PNG" is also PNG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            // A failure is only printed; the caller gets nothing to check.
            ImageFileUtils.saveBitmap(bitmap, file, format, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
