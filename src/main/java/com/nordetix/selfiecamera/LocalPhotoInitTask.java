/*
 * Runnable that initializes the LocalPhotoManager for its stored context; AppInitializer adds it
 * first to its TaskRunner.
 */
package com.nordetix.selfiecamera;

import android.content.Context;

import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.LocalPhotoManager;

class LocalPhotoInitTask implements Runnable {

	final AppInitializer initializer;
	final Context context;

	LocalPhotoInitTask(AppInitializer initializer, Context context) {
		this.initializer = initializer;
		this.context = context;
	}

	@Override
	public void run() {
		LocalPhotoManager.getInstance(context).init();
	}

}
