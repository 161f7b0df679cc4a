package com.nordetix.selfiecamera;

/**
 * App-wide constants.
 */
public class AppConstants {

    /**
     * Longest edge of a picture sent to Instagram (its largest feed size is 1080 px).
     */
    public static int maxImageSize = 1080;
}
