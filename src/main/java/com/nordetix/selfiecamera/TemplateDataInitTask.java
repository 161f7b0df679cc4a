/*
 * Runnable that calls TemplateDataManager.initData with its stored context; AppInitializer adds it
 * after LocalPhotoInitTask and before the collage callback.
 */
package com.nordetix.selfiecamera;

import android.content.Context;

import com.nordetix.selfiecamera.PhotoGridPage.TemplateDataManager;

class TemplateDataInitTask implements Runnable {

	final AppInitializer initializer;
	final Context context;

	TemplateDataInitTask(AppInitializer initializer, Context context) {
		this.initializer = initializer;
		this.context = context;
	}

	@Override
	public void run() {
		TemplateDataManager.getInstance().initData(context);
	}

}
