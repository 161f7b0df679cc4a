/*
 * Broadcasts COLLAGE_INIT_DOWN with no payload through MessageDeliverHelper; AppInitializer sets
 * it as the TaskRunner's finish callback after the photo and template tasks.
 */
package com.nordetix.selfiecamera;

import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageEvent;

class CollageInitTask implements Runnable {
	final AppInitializer initializer;

	CollageInitTask(AppInitializer initializer) {
		this.initializer = initializer;
	}

	@Override
	public void run() {
		MessageDeliverHelper.getInstance().dispatchMessage(new MessageEvent(MessageTag.COLLAGE_INIT_DOWN, null));
	}

}
