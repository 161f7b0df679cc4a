package com.nordetix.selfiecamera.utils;

import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;

/**
 * A message sent through MessageDeliverHelper: what happened and its payload.
 */
public class MessageEvent {
	public MessageTag tag;
	/**
	 * Its type depends on tag; it may be null.
	 */
	public Object data;

	public MessageEvent(MessageTag tag, Object data) {
		this.tag = tag;
		this.data = data;
	}
}
