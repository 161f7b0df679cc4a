package com.nordetix.selfiecamera.bean;

/**
 * One campaign image of the activity feed: its URL and tag text.
 */
public class ActivityImage {
    /**
     * Both fields are final and set only in the constructor.
     */
    private final String imageUrl;
    private final String tag;

    public ActivityImage(String imageUrl, String tag) {
        this.imageUrl = imageUrl;
        this.tag = tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CharSequence getTag() {
        return tag;
    }
}
