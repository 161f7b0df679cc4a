/*
 * Receives countdown ticks; CountdownTimer posts each one through its Handler with the whole
 * seconds left.
 */
package com.nordetix.selfiecamera.utils;

public interface TickListener{
	public void onTick(int timeLeftSeconds);
}
