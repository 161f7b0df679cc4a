package com.nordetix.selfiecamera.bean;

import android.view.animation.Animation;

/**
 * One cross-promotion entry: the promoted app, its picture and where it is shown.
 */
public class Promotion {
    /**
     * Copied from the builder at construction and final afterwards; later builder changes do not
     * reach this promotion.
     */
    final String packageName;
    final String name;
    final int direction;
    final boolean installed;
    final int imageResId;
    final Animation animation;

    Promotion(PromotionBuilder builder) {
        packageName = builder.packageName;
        name = builder.name;
        direction = builder.direction;
        installed = builder.installed;
        imageResId = builder.imageResId;
        animation = builder.animation;
    }
}
