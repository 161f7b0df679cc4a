package com.nordetix.selfiecamera.utils;

class CountdownThread extends Thread{
	final CountdownTimer timer;

	CountdownThread(CountdownTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		super.run();
		// Ticks once with the full value, then once per second: 3 seconds gives 3, 2, 1, 0.
		long remains = timer.durationMillis;
		if(timer.listener != null){
			timer.notifyTick((int) (remains / 1000));
		}
		while(!timer.stopped && timer.thread == this && remains > 0){
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			remains -= 1000;
			// Ticks stop once stopped is set or a newer start took over, but the loop ends only
			// after the current sleep.
			if(timer.listener != null && !timer.stopped && timer.thread == this){
				timer.notifyTick((int) (remains / 1000));
			}
		}
	}
}
