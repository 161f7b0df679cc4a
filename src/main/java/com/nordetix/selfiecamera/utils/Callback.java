/*
 * One-method interface whose onComplete signals that some work has finished.
 */
package com.nordetix.selfiecamera.utils;

public interface Callback{
	public void onComplete();
}
