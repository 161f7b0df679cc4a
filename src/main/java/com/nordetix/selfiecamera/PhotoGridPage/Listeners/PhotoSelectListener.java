package com.nordetix.selfiecamera.PhotoGridPage.Listeners;

import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Photo;

/**
 * Told when a photo in the grid is selected or deselected.
 */
public interface PhotoSelectListener {
    /**
     * selected is false when the photo was deselected.
     */
    void onPhotoSelected(Photo photo, boolean selected);
}
