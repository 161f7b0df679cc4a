/*
 * Saves one bitmap to a file as a JPEG at quality 70 when run, then runs an optional callback. It
 * is meant to be handed to a thread or executor.
 */
package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.selfiecamera.report.ErrorReporter;

import java.io.File;
import java.io.IOException;

public class BitmapSaveTask implements Runnable{
	private Runnable callback;
	private Bitmap bitmap;
	private Context context;
	private File file;
	
	public BitmapSaveTask(Context context, Bitmap bitmap, File file) {
		this.bitmap = bitmap;
		this.context = context.getApplicationContext();
		this.file = file;
	}
	
	@Override
	public void run() {
		try {
			ImageFileUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 70);
		} catch (IOException e) {
			// A failed write is reported and logged, not rethrown, so the callback below still
			// runs after a failure.
			ErrorReporter.onSaveFailed();
			e.printStackTrace();
		}
		if(callback != null){
			callback.run();
		}
	}
	
	public void setCallback(Runnable callback){
		this.callback = callback;
	}
}
