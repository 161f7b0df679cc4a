/*
 * Thread that reads each file in the multi_panes asset folder in list order and parses it with
 * AppConfig.parsePhotoPaneRoot, storing the result at the matching index of
 * AppConfig.photoPaneRoots.
 */
package com.nordetix.selfiecamera;

import android.content.res.AssetManager;

import com.nordetix.selfiecamera.utils.AppUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

final class PaneConfigLoadThread extends Thread{
		
		final AssetManager assetManager;
		
		PaneConfigLoadThread(AssetManager assetManager){
			this.assetManager = assetManager;
		}

		@Override
		public void run() {
			// The try wraps the whole loop, so the first read or parse error is printed and ends
			// the thread, leaving later slots null.
			try {
				String[] configs = assetManager.list("multi_panes");
				for (int i = 0; i < configs.length; i++) {
					String content = AppUtils.readString(assetManager.open("multi_panes" + File.separatorChar + configs[i]));
					AppConfig.photoPaneRoots[i] = AppConfig.parsePhotoPaneRoot(content);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
