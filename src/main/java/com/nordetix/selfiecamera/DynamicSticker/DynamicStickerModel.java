package com.nordetix.selfiecamera.DynamicSticker;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.utils.FileUtils;

import java.util.List;

/**
 * Dynamic sticker model: deletes downloaded stickers and keeps the face-shape level the sticker
 * drawing follows.
 */
public class DynamicStickerModel {
    private static DynamicStickerModel instance;
    private float filterShapeLevel;

    /**
     * Synchronized so that two threads never create two instances.
     */
    public static synchronized DynamicStickerModel getInstance() {
        if (instance == null) {
            instance = new DynamicStickerModel();
        }
        return instance;
    }

    /**
     * Removes each named sticker: its folder under AppConfig.allStickerPath and its preview under
     * AppConfig.stickerPreviewPath.
     */
    public void deleteSticker(List<String> names) {
        // An empty list deletes nothing, and a null list throws NullPointerException.
        for (String name : names) {
            // Each name is used as a path segment exactly as given.
            FileUtils.deleteDir(AppConfig.allStickerPath + "/" + name);
            FileUtils.deleteFile(AppConfig.stickerPreviewPath + "/" + name);
        }
    }

    public void setFilterShapeLevel(float level) {
        // The level is stored as given, without a range check.
        filterShapeLevel = level;
    }
}
