package com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery album (a media bucket): its name and photos; the first photo is the cover.
 */
public class Album {
    private final String name;
    /**
     * Filled in scan order, newest first, so photo 0 is both the newest and the cover.
     */
    private final List<Photo> photos = new ArrayList<Photo>();

    public Album(String name) {
        this.name = name;
    }

    /**
     * Package-private: only the scanner adds photos.
     */
    void addPhoto(Photo photo) {
        photos.add(photo);
    }

    public String getName() {
        return name;
    }

    public List<Photo> getChildPhotoList() {
        // The live list, not a copy.
        return photos;
    }

    /**
     * Path of the first photo, or null for an empty album.
     */
    public String getCoverPath() {
        return photos.isEmpty() ? null : photos.get(0).getPath();
    }

    public int getPhotoNumber() {
        return photos.size();
    }
}
