/*
 * Runs the app's one-time startup in a fixed order on the calling thread: push messaging, file
 * utilities, promotions, AppConfig, filters, the image loader and the remaining managers. It then
 * hands three Runnables to a TaskRunner. The initialized flag makes later calls return early, and
 * persistState writes the unlocked-filter list to preferences.
 */
package com.nordetix.selfiecamera;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nordetix.rcfcmlibrary.data.FcmManager;
import com.nordetix.selfiecamera.PhotoGridPage.FileUtil;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.bean.PromotionManager;
import com.nordetix.selfiecamera.component.ComponentManager;
import com.nordetix.selfiecamera.push.PushMessageHandler;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.TaskRunner;

public class AppInitializer {
	/**
	 * Eager singleton, created when the class loads.
	 */
	private static AppInitializer instance = new AppInitializer();

	public static AppInitializer getInstance() {
		return instance;
	}

	private AppInitializer() {
		// nothing,singleton
	}

	private boolean initialized = false;

	public void init(Context context) {
		// Set before the guard, so every call, repeated ones included, turns Volley debug logging
		// on.
		com.android.volley.VolleyLog.DEBUG = true;
		if (initialized) {
			return;
		}
		// A failure in push setup is printed and swallowed so the rest of startup still runs.
		try {
			FcmManager.init(context, new PushMessageHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}
		FileUtils.init(context);
		PromotionManager.getInstance().loadPromotions(context);
		AppConfig.init(context);
		FilterManager.getInstance().init(context);
		initImageLoader(context);
		FileUtil.init(context);
		com.faceunity.a.a().a(context);
		ComponentManager.getInstance().init(context);
		com.nordetix.selfiecamera.ads.AdManager.getInstance().init(context);
		TaskRunner taskRunner = new TaskRunner();
		// The photo and template tasks are added first and CollageInitTask is the finish callback;
		// the flag below is set once start returns, not when the tasks finish.
		taskRunner.addTask(new LocalPhotoInitTask(this, context)).addTask(new TemplateDataInitTask(this, context)).setOnFinished(new CollageInitTask(this)).start();
		// Set only after every step, so an exception above leaves it false and the next call runs
		// the whole sequence again.
		initialized = true;
	}

	public void persistState() {
		UnlockedFilterManager.saveUnlockedFilters();
	}

	public static void initImageLoader(Context context) {
		// The check keeps a repeat call from reconfiguring the shared ImageLoader.
		if (!ImageLoader.getInstance().isInited()) {
			// This configuration tuning is custom. You can tune every option,
			// you may tune some of them,
			// or you can create default configuration by
			// ImageLoaderConfiguration.createDefault(this);
			// method.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.memoryCacheExtraOptions(640, 640).diskCacheFileCount(3000).diskCacheSize(200 * 1024 * 1024)
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
					.defaultDisplayImageOptions(AppUtils.createDisplayOptionsBuilder().build()).build();
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		}
	}

}
