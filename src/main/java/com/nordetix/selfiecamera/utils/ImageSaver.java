package com.nordetix.selfiecamera.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Writes a bitmap to a file in the given format.
 */
public class ImageSaver {
	/**
	 * Any IOException from writing reaches the caller.
	 */
	public static void save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
		ImageFileUtils.saveBitmap(bitmap, file, format, quality);
	}
}
