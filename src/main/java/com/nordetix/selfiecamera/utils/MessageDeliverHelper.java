package com.nordetix.selfiecamera.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends each MessageEvent to every registered MessageListener and reports whether any of them
 * handled it.
 */
public class MessageDeliverHelper {

	public enum MessageTag {
		COLLAGE_INIT_DOWN, DOWNLOAD_FILTER_CNANGE, DOWNLOAD_PROCESS, GALLERY_SELECTED, SELECTED_PIC_CLEAR,
		UPDATE_PHOTO_SET, USE_FILTER
	}
	
	private static MessageDeliverHelper instance;
	private List<MessageListener> listeners = Collections.synchronizedList(new ArrayList<MessageListener>());
	
	public static MessageDeliverHelper getInstance(){
		if(instance == null){
			synchronized (MessageDeliverHelper.class) {
				if(instance == null){
					instance = new MessageDeliverHelper();
				}
			}
		}
		return instance;
	}
	
	public void addListener(MessageListener listener){
		listeners.add(listener);
	}
	
	public void removeListener(MessageListener listener){
		listeners.remove(listener);
	}
	
	public boolean dispatchMessage(MessageEvent message){
		boolean isHandled = false;
		// A copy, so a listener may add or remove listeners while the message is delivered.
		for(MessageListener listener : new ArrayList<MessageListener>(listeners)){
			// Every listener gets the message, also after an earlier one handled it.
			isHandled = listener.onMessage(message) || isHandled;
		}
		return isHandled;
	}
}
