/*
 * Collects a promotion's fields, then build hands the builder itself to the Promotion or
 * CoverPromotion constructor, which reads these package-private fields directly. Package, name and
 * direction are fixed once constructed; the rest may be set or left at their defaults.
 */
package com.nordetix.selfiecamera.bean;

import android.view.animation.Animation;

/**
 * Builds a promotion for an app package, name and direction (0 list, 1 preview).
 */
public class PromotionBuilder {
    final String packageName;
    final String name;
    final int direction;
    boolean installed;
    int imageResId;
    Animation animation;

    public PromotionBuilder(String packageName, String name, int direction) {
        this.packageName = packageName;
        this.name = name;
        this.direction = direction;
    }

    /**
     * Returns nothing, so unlike the other setters it cannot be chained.
     */
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public PromotionBuilder setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public PromotionBuilder setInstalled(boolean installed) {
        this.installed = installed;
        return this;
    }

    /**
     * COVER yields a CoverPromotion whose cover resource id stays 0 until setCoverResId is called.
     */
    public Promotion build(PromotionType type) {
        switch (type) {
            case COVER:
                return new CoverPromotion(this);
            default:
                return new Promotion(this);
        }
    }
}
