/*
 * Scales an image size against screen width.
 */
package com.nordetix.selfiecamera.utils;

import com.nordetix.selfiecamera.AppConfig;

public class ImageSizeUtils {
	public static int[] computeScaledSize(int originalWidth, int originalHeight){
		int shortEdge;
		// Example: screenWidth 720 gives (int) 266.67 = 266. An 800x600 image gives 800 / 400 *
		// 266 = 532, so the method returns {532, 399}.
		shortEdge = (int) (Math.max(originalWidth, originalHeight) / 400f * (int) (0.37037036f * AppConfig.screenWidth));
		return new int[]{shortEdge, (int) ((float)originalHeight / originalWidth * shortEdge) };
	}
}
