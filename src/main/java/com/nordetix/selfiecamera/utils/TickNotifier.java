/*
 * Delivers one tick on the thread of the Handler that CountdownTimer.notifyTick posts it to.
 */
package com.nordetix.selfiecamera.utils;

class TickNotifier implements Runnable {
	final CountdownTimer timer;
	final int secondsLeft;

	TickNotifier(CountdownTimer timer, int secondsLeft) {
		this.timer = timer;
		this.secondsLeft = secondsLeft;
	}

	@Override
	public void run() {
		// The listener is read when this runs, not when the tick was posted, so a listener set
		// after posting receives the tick.
		timer.listener.onTick(secondsLeft);
	}
}
