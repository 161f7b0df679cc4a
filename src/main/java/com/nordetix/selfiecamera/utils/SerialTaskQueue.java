package com.nordetix.selfiecamera.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs posted tasks one at a time on a worker thread; only the newest pending task runs, and older
 * ones are dropped.
 */
public class SerialTaskQueue{
	private static final SerialTaskQueue instance = new SerialTaskQueue();
	boolean running;
	List<Runnable> pendingTasks = new ArrayList<Runnable>();
	
	public static SerialTaskQueue getInstance(){
		return instance;
	}
	
	private SerialTaskQueue(){
	}
	
	public void post(Runnable task){
		if(addTask(task)){
			new QueueWorkerThread(this).start();
		}
	}
	
	/**
	 * True when no worker is running; the caller then starts one, which counts as running.
	 */
	private synchronized boolean addTask(Runnable task){
		pendingTasks.add(task);
		if(running){
			return false;
		}
		running = true;
		return true;
	}
	
	/**
	 * 只管最新一个
	 */
	final synchronized Runnable pollLatestTask(){
		// Returns null when nothing is pending, which ends the worker loop; the worker stops
		// running under the same lock, so a task posted later starts a new one.
		if(pendingTasks.size() == 0){
			running = false;
			return null;
		}else{
			Runnable t = pendingTasks.get(pendingTasks.size() - 1);
			pendingTasks.clear();
			return t;
		}
	}
}
