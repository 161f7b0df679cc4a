package com.nordetix.selfiecamera.bean;

/**
 * Kinds of promotion a PromotionBuilder can build.
 */
public enum PromotionType {
    /**
     * A new value gives a plain Promotion until PromotionBuilder.build handles it.
     */
    COVER
}
