package com.nordetix.selfiecamera.widget;

/**
 * Told when a skin-smoothing level is picked in SkinLevelSelectView.
 */
public interface OnSkinLevelSelectListener {
    /**
     * Called with the level just picked.
     */
    void onSkinLevelChanged(int newLevel);
}
