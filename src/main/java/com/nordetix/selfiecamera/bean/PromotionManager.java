/*
 * Builds two fixed sets of three cover promotions for the same target package, stores them in a
 * SparseArray under keys 0 and 1, and then reads a saved index from private SharedPreferences. Set
 * 0 uses the list images with direction 0 and no animation. Set 1 uses the preview images with
 * direction 1 and an animation loaded from anim_promotion. loadPromotions must run before
 * currentIndex or preferences hold loaded values, and calling it again replaces both keys.
 */
package com.nordetix.selfiecamera.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.animation.AnimationUtils;

import com.nordetix.tf.selfiecamera.R;

public class PromotionManager {

    private SparseArray<Promotion[]> promotions;
    private SharedPreferences preferences;
    /**
     * Holds -1 when promotion_index has never been stored.
     */
    private int currentIndex;

    private static final PromotionManager INSTANCE = new PromotionManager();

    private PromotionManager(){
        promotions = new SparseArray<Promotion[]>();
    }

    public static PromotionManager getInstance(){
        return INSTANCE;
    }

    public void loadPromotions(Context context){
        Promotion[] pared = new Promotion[3];
        pared[0] = createPromotion(context, "PIPLove", "com.nordetix.photoeditornew",
                false, R.drawable.ic_promotion_photoeditor_list_1, 0, false);
        pared[1] = createPromotion(context, "PIPSand", "com.nordetix.photoeditornew", false,
                R.drawable.ic_promotion_photoeditor_list_2, 0, false);
        pared[2] = createPromotion(context, "PIPBottle", "com.nordetix.photoeditornew", false,
                R.drawable.ic_promotion_photoeditor_list_3, 0, false);

        Promotion[] landpared = new Promotion[3];
        landpared[0] = createPromotion(context, "PIPLove", "com.nordetix.photoeditornew",
                false, R.drawable.ic_promotion_photoeditor_preview_1, 1, true);
        landpared[1] = createPromotion(context, "PIPSand", "com.nordetix.photoeditornew",
                false, R.drawable.ic_promotion_photoeditor_preview_2, 1, true);
        landpared[2] = createPromotion(context, "PIPBottle", "com.nordetix.photoeditornew",
                false, R.drawable.ic_promotion_photoeditor_preview_3, 1, true);
        promotions.put(0, pared);
        promotions.put(1, landpared);

        // context.MODE_PRIVATE reads the static Context constant through an instance, which gives
        // the same value.
        preferences = context.getSharedPreferences("promotion_pref", context.MODE_PRIVATE);
        currentIndex = preferences.getInt("promotion_index", -1);
    }

    private Promotion createPromotion(Context context, String name, String packgeName, boolean installed, int imageResId, int direction, boolean needAnim){
        CoverPromotion promotion = null;
        PromotionBuilder builder = new PromotionBuilder(packgeName, name, direction);
        // Each animated promotion gets its own Animation from loadAnimation, so the three entries
        // in set 1 do not share one instance.
        if(needAnim){
            builder.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_promotion));
        }

        // The cast assumes build(PromotionType.COVER) returns a CoverPromotion; any other result
        // throws ClassCastException here.
        promotion = (CoverPromotion)builder.setInstalled(installed).setImageResId(imageResId)
                .build(PromotionType.COVER);
        // The same image resource serves as both the promotion image and the cover.
        promotion.setCoverResId(imageResId);
        return promotion;
    }
}
