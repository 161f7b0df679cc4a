package com.nordetix.selfiecamera.utils;

/**
 * Receives the messages of MessageDeliverHelper; returns true when it handled one.
 */
public interface MessageListener {
	/**
	 * Check event.tag before casting event.data.
	 */
	boolean onMessage(MessageEvent event);
}
