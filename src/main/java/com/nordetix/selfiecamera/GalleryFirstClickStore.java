package com.nordetix.selfiecamera;

/**
 * Remembers whether the collage picker opened from the gallery has shown its first-use hint.
 */
public class GalleryFirstClickStore {
    /**
     * A missing key reads as true, so a fresh install shows the hint.
     */
    private static final String KEY_GALLERY_FIRST_CLICK = "gallery_first_click";

    /**
     * True until setGalleryFirstClick(false) is saved.
     */
    public static boolean isGalleryFirstClick() {
        return ApplicationPreference.getPref().getBoolean(KEY_GALLERY_FIRST_CLICK, true);
    }

    public static void setGalleryFirstClick(boolean firstClick) {
        // apply writes in the background; a read right after still sees the new value.
        ApplicationPreference.getPref().edit().putBoolean(KEY_GALLERY_FIRST_CLICK, firstClick).apply();
    }
}
