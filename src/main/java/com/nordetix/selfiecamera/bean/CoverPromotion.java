package com.nordetix.selfiecamera.bean;

/**
 * A promotion shown with a cover picture.
 */
public class CoverPromotion extends Promotion {
    /**
     * Stays 0 until setCoverResId is called; the builder does not set it.
     */
    private int coverResId;

    CoverPromotion(PromotionBuilder builder) {
        super(builder);
    }

    public void setCoverResId(int coverResId) {
        this.coverResId = coverResId;
    }
}
