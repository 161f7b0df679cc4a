package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/** Shows the string resId as a toast; duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
	public static void show(Context context, int resId, int duration) {
		// Toast needs a Looper; call this from the main thread.
		Toast.makeText(context, resId, duration).show();
	}
}
