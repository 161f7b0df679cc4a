/*
 * Keeps one shared registry of the activities that register themselves, plus a second list of
 * activities marked for closing later. Code elsewhere can start a screen from the newest
 * registered activity without holding a reference to it, or finish every registered activity at
 * once. The two lists are independent: finishAll never touches the pending list, and
 * finishPendingActivities never touches the main list. Neither list is synchronized, so calls are
 * expected from one thread.
 */
package com.nordetix.selfiecamera.utils;

import android.app.Activity;
import android.content.Intent;

import com.nordetix.selfiecamera.PhotoGridPage.IActivityEntity;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegisterHelper {
	
	private static ActivityRegisterHelper instance = new ActivityRegisterHelper();
	private List<Activity> activities = new ArrayList<Activity>();//所有打开的窗口
	private List<Activity> pendingActivities = new ArrayList<Activity>();//待关闭的窗口
	
	private ActivityRegisterHelper(){
		
	}
	
	public static ActivityRegisterHelper getInstance(){
		return instance == null?new ActivityRegisterHelper():instance;
	}
	
	public void addActivity(Activity activity){
		if(activities != null){
			activities.add(activity);
		}
	}
	
	public void removeActivity(Activity activity){
		if(activities != null){
			// List.remove drops only the first equal entry, so an activity added twice stays
			// registered once.
			activities.remove(activity);
		}
	}
	
	/**
	 * Starts the screen named by entity from the most recently registered activity; with none
	 * registered there is nothing to start it from.
	 */
	public void startActivity(Intent intent, IActivityEntity entity){
		if(activities != null && !activities.isEmpty()){
			activities.get(activities.size() - 1).startActivity(intent);
		}
	}
	
	public void finishAll(){
		if(activities != null){
			for(Activity activity : activities){
				activity.finish();
			}
			// Clearing after finishing keeps a second finishAll from calling finish on the same
			// activities again.
			activities.clear();
		}
	}
	
	/**
	 * 添加待关闭的窗口
	 */
	public void addPendingActivity(Activity activity){
		pendingActivities.add(activity);
	}
	
	/**
	 * 关闭待关闭窗口
	 */
	public void finishPendingActivities(){
		for(Activity activity : pendingActivities){
			activity.finish();
		}
		pendingActivities.clear();
	}
}
