package com.nordetix.selfiecamera.utils;

/**
 * Runs one task on its own thread; the last one to finish fires the counter's callback and
 * completionTask.
 */
class CounterCompletionThread extends Thread {
	final TaskCounter counter;
	final Runnable task;

	CounterCompletionThread(TaskCounter counter, Runnable task) {
		this.counter = counter;
		this.task = task;
	}

	@Override
	public void run() {
		super.run();
		task.run();
		// when completed; the lock keeps two threads finishing together from losing a count
		synchronized (counter) {
		counter.count--;
		if (counter.count <= 0) {
			if (counter.callback != null) {
				counter.callback.onComplete();
			}
			if (counter.completionTask != null)
				counter.completionTask.run();
		}
		}
	}
}
