/*
 * Thread that copies the share_image.jpg asset to AppConfig.shareImageFile so the image exists as
 * an ordinary file.
 */
package com.nordetix.selfiecamera;

import android.content.Context;
import android.content.res.AssetManager;

import com.nordetix.selfiecamera.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;

final class ShareImageCopyThread extends Thread {
	
	final Context context;
	
	ShareImageCopyThread(Context context){
		this.context = context;
	}

		@Override
		public void run() {
			AssetManager am = context.getAssets();
			try {
				InputStream is = am.open("share_image.jpg");
				// The finally closes the asset stream even when the copy throws; any IOException
				// is only printed.
				try {
					AppUtils.copyToFile(is, AppConfig.shareImageFile);
				} finally {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	

}
