/*
 * Provides file helpers for saved images: creating a missing parent directory, naming new images
 * by timestamp, and compressing a bitmap to a file.
 */
package com.nordetix.selfiecamera.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileUtils{
	public static void ensureParentDirectory(File imageFile){
		// getParentFile is null for a bare file name, so imageFile must have a parent path. The
		// result of mkdirs is ignored; a failed creation shows up later when the file is opened.
		File parentDir = imageFile.getParentFile();
		if(!parentDir.exists() || !parentDir.isDirectory()){
			parentDir.mkdirs();
		}
	}
	
	public static String newImageFileName(){
		Date now = new Date();
		// The name holds 14 digits from year down to second, so two names made within the same
		// second are equal.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return "BestMe_" + timeFormat.format(now) + ".jpg";
	}
	
	/**
	 * 保存Bitmap
	 * @param file 保存到哪个文件
	 * @param format 格式PNG,JPEG之类的
	 * @param quality png不需要质量压缩
	 * @throws IOException
	 */
	public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
		ensureParentDirectory(file);
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// The boolean result of compress is ignored. The finally block closes the stream even
			// when compress or flush throws.
			bitmap.compress(format, quality, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
