package com.nordetix.selfiecamera.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each added task on its own thread; once all have finished it runs the finish task.
 */
public class TaskRunner {
	private List<Runnable> tasks = new ArrayList<Runnable>();
	private Runnable onFinished;

	public TaskRunner addTask(Runnable task) {
		tasks.add(task);
		return this;
	}

	public TaskRunner setOnFinished(Runnable onFinished) {
		this.onFinished = onFinished;
		return this;
	}

	public void start() {
		TaskCounter counter = new TaskCounter();
		// The count is set before the first thread starts, so a fast task cannot reach zero early.
		counter.count = tasks.size();
		counter.completionTask = onFinished;
		// With no tasks no thread starts, so onFinished never runs.
		for (Runnable task : tasks) {
			new CounterCompletionThread(counter, task).start();
		}
	}
}
