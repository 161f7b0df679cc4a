package com.nordetix.selfiecamera.utils;

/**
 * Counts the tasks still running; the last to finish fires callback and completionTask.
 */
public class TaskCounter {
	/**
	 * Set to the number of tasks before any thread starts.
	 */
	int count;
	Callback callback;
	Runnable completionTask;
}
