/*
 * Static helpers for the collage picker that each send one fixed event id through MobclickAgent,
 * with no label. Whether a user went on from the gallery or from the photo list is told apart only
 * by the event id.
 */
package com.nordetix.selfiecamera.analytics;

import com.nordetix.selfiecamera.SelfieApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Collage picker events. Each one is recorded as an analytics event.
 */
public class EventTracker {
    public static void trackFolderSelect() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_folder_select");
    }

    public static void trackNextFromGallery() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_next_from_gallery");
    }

    public static void trackNextFromPhotos() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_next_from_photos");
    }

    public static void trackSecondPhotoSelected() {
        MobclickAgent.onEvent(SelfieApplication.getInstance(), "collage_second_photo_selected");
    }
}
