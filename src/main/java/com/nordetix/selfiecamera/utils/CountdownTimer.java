package com.nordetix.selfiecamera.utils;

import android.os.Handler;

/**
 * handler binds to the looper of the thread that first loads this class, so ticks are delivered on
 * that thread.
 */
public class CountdownTimer{
	private static Handler handler = new Handler();
	long durationMillis;
	TickListener listener;
	volatile boolean stopped = false;
	/** The thread of the latest start; an older one stops ticking. */
	volatile CountdownThread thread;
	
	public void setDurationSeconds(int seconds){
		durationMillis = seconds * 1000;
	}
	
	/**
	 * 开始计数
	 */
	public void start2(){
		stopped = false;
		thread = new CountdownThread(this);
		thread.start();
	}
	
	public void stop(){
		// Only sets a flag; the counting thread ends after its current one-second sleep.
		stopped = true;
	}
	
	final void notifyTick(int secondsLeft){
		if(listener != null){
			handler.post(new TickNotifier(this, secondsLeft));
		}
	}
	
	public void setListener(TickListener listener){
		this.listener = listener;
	}
}
