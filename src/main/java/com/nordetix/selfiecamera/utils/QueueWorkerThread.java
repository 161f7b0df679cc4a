/*
 * Drains SerialTaskQueue on its own thread, running the newest pending task each round until the
 * queue returns null.
 */
package com.nordetix.selfiecamera.utils;

class QueueWorkerThread extends Thread {
	final SerialTaskQueue queue;

	QueueWorkerThread(SerialTaskQueue queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		super.run();
		Runnable task = queue.pollLatestTask();
		while(task != null){
			task.run();
			task = queue.pollLatestTask();
		}
	}
}
