/*
 * Static getters and setters over one private SharedPreferences file, opened through
 * SelfieApplication.getInstance(), so the application object must exist before any call. Nothing
 * is cached: each call fetches the preferences again. Each getter supplies its own default when
 * the key is absent. Each setter writes one key with apply(), so the new value is readable at once
 * while the disk write happens in the background.
 */
package com.nordetix.selfiecamera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one SharedPreferences file of SelfieApplication.
 */
public class ApplicationPreference {
    /**
     * Changing this name would point every getter at an empty file, so all of them would return
     * their defaults.
     */
    private static final String PREF_NAME = "selfie_pref";
    /**
     * Renaming any of these keys leaves the old stored value unreachable, and its getter falls
     * back to the default.
     */
    private static final String KEY_FLASH_MODE = "flash_mode";
    private static final String KEY_DELAY_TIME = "photograph_delay_time";
    private static final String KEY_PANES_SPACE_TIME = "photo_panes_space_time";
    private static final String KEY_AUTO_SAVE = "auto_save";
    private static final String KEY_EMOJI_CLICKED = "emoji_clicked";
    private static final String KEY_LOMO_ENABLE = "lomo_enable";
    private static final String KEY_SHOW_LOCK_SCREEN = "show_lock_screen";
    private static final String KEY_CAMERA_ID = "camera_id";
    private static final String KEY_COMMENTED = "commented";
    private static final String KEY_SAVE_PATH = "save_path";
    private static final String KEY_WATERMARK = "watermark";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    /**
     * The value getWatermark returns when no watermark has been chosen.
     */
    public static final String DEFAULT_WATERMARK = "watermark_none";

    public static SharedPreferences getPref() {
        return SelfieApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored string, or null when it is missing or not a string.
     */
    public static String getStringSafe(String key) {
        // getString throws ClassCastException when the key holds a value of another type, and the
        // catch turns that into null as well.
        try {
            return getPref().getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Flash mode as MoreFragment cycles it: 1 auto, 3 on, 2 off.
     */
    public static int getFlashLightMode() {
        // With no stored value this returns 1, which is auto.
        return getPref().getInt(KEY_FLASH_MODE, 1);
    }

    public static void setFlashLightMode(Integer mode) {
        // putInt takes an int, so the Integer is unboxed and mode must not be null.
        getPref().edit().putInt(KEY_FLASH_MODE, mode).apply();
    }

    /**
     * Self-timer seconds: 0, 3, 5, 10 or 15.
     */
    public static int getPhotographDelayTime() {
        // The default 0 means no self-timer delay.
        return getPref().getInt(KEY_DELAY_TIME, 0);
    }

    public static void setPhotographDelayTime(Integer seconds) {
        // seconds must not be null, because it is unboxed to an int.
        getPref().edit().putInt(KEY_DELAY_TIME, seconds).apply();
    }

    /**
     * Seconds between the shots of a multi-pane photo.
     */
    public static int getPhotoPanesSpaceTime() {
        // The default 0 means no pause between shots.
        return getPref().getInt(KEY_PANES_SPACE_TIME, 0);
    }

    public static void setPhotoPanesSpaceTime(int seconds) {
        getPref().edit().putInt(KEY_PANES_SPACE_TIME, seconds).apply();
    }

    public static boolean isAutoSave() {
        // Defaults to true, so photos are saved unless the user turns this off.
        return getPref().getBoolean(KEY_AUTO_SAVE, true);
    }

    public static void setAutoSave(boolean autoSave) {
        getPref().edit().putBoolean(KEY_AUTO_SAVE, autoSave).apply();
    }

    public static boolean isEmojiClicked() {
        return getPref().getBoolean(KEY_EMOJI_CLICKED, false);
    }

    public static void setEmojiClicked() {
        // This is a one-way flag: it only ever writes true, and nothing here clears it.
        getPref().edit().putBoolean(KEY_EMOJI_CLICKED, true).apply();
    }

    public static boolean isLomoEnable() {
        return getPref().getBoolean(KEY_LOMO_ENABLE, false);
    }

    public static void setLomoEnable(Boolean enable) {
        // enable must not be null, because it is unboxed to a boolean.
        getPref().edit().putBoolean(KEY_LOMO_ENABLE, enable).apply();
    }

    public static boolean isShowLockScreen() {
        return getPref().getBoolean(KEY_SHOW_LOCK_SCREEN, false);
    }

    public static void setShowLockScreen(boolean show) {
        getPref().edit().putBoolean(KEY_SHOW_LOCK_SCREEN, show).apply();
    }

    /**
     * Index of the camera to open; 1 is the front camera on most devices.
     */
    public static int getCameraId() {
        // Defaults to 1 when nothing is stored.
        return getPref().getInt(KEY_CAMERA_ID, 1);
    }

    public static void setCameraId(Integer cameraId) {
        // cameraId must not be null, because it is unboxed to an int.
        getPref().edit().putInt(KEY_CAMERA_ID, cameraId).apply();
    }

    public static boolean isCommented() {
        return getPref().getBoolean(KEY_COMMENTED, false);
    }

    public static void setCommented() {
        // A one-way flag like setEmojiClicked.
        getPref().edit().putBoolean(KEY_COMMENTED, true).apply();
    }

    /**
     * Folder photos are saved to; AppConfig.bestMeSelfieDir until one is picked.
     */
    public static String getSavePath() {
        // The default is worked out from AppConfig on each call. A stored path is returned as it
        // is, without checking that the folder exists.
        return getPref().getString(KEY_SAVE_PATH, AppConfig.bestMeSelfieDir.getAbsolutePath());
    }

    public static void setSavePath(String path) {
        getPref().edit().putString(KEY_SAVE_PATH, path).apply();
    }

    /**
     * Drawable name of the chosen watermark.
     */
    public static String getWatermark() {
        return getPref().getString(KEY_WATERMARK, DEFAULT_WATERMARK);
    }

    public static void setWatermark(String name) {
        getPref().edit().putString(KEY_WATERMARK, name).apply();
    }

    public static boolean isGuideShown() {
        return getPref().getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void setGuideShown() {
        // A one-way flag: once true, it stays true.
        getPref().edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }
}
