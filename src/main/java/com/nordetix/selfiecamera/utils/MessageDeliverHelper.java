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
		for(MessageListener listener : listeners){
			// After one listener returns true, the short-circuit skips ding_dong on every later
			// listener.
			isHandled = isHandled || listener.ding_dong(message);
		}
		return isHandled;
	}
}
