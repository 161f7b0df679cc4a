/*
 * Animates the switch between a category list and a sticker list. Selecting a category stores that
 * item's left edge in stickerOffset, fades the category list out and shows the sticker list. Each
 * sticker holder passed to showStickerItem then slides in from that offset. hideStickers slides
 * the visible sticker children back toward the offset, fades the sticker list out and fades the
 * category list back in. Every animator is inflated from an XML resource on each call, and the
 * code replaces the float values of the second child of the sticker show and hide sets.
 */
package com.nordetix.selfiecamera.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.nordetix.selfiecamera.selection.SelectableViewHolder;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * animateOpen runs only while opened is false and sets it; hideStickers runs only while it is set
 * and clears it.
 */
public class CategoryAnimator {
    /**
     * Left edge in pixels of the last selected category item, set by onCategorySelected. The
     * slide-in and slide-out values are both measured from it.
     */
    private int stickerOffset;
    /**
     * Holders are only added to this list, never removed. A holder that has been animated in once
     * is therefore not animated again by this object, even after hideStickers.
     */
    private List<SelectableViewHolder> shownItems = new ArrayList<>();
    boolean opened = false;
    private RecyclerView categoryList;
    RecyclerView stickerList;

    private ImageButton toggleButton;
    private Context context;

    public CategoryAnimator(ImageButton toggleButton, RecyclerView categoryList, RecyclerView stickerList) {
        this.categoryList = categoryList;
        this.stickerList = stickerList;
        this.toggleButton = toggleButton;
        this.context = categoryList.getContext();

    }

    private void animateOpen() {
        if (!opened) {
            Log.e("cate animation", "do cate open animation");

            // open
            stickerList.setVisibility(View.VISIBLE);
            // Alpha is forced back to full because animateCloseHide runs an inflated animator on
            // stickerList, and the list must be opaque whatever value that animator left.
            stickerList.setAlpha(1f);

            animateOpenHide(categoryList);
            toggleButton.setVisibility(View.VISIBLE);

            opened = true;
        }
    }

    /**
     * The view becomes INVISIBLE only when the animator ends, so it stays drawn while the
     * animation runs and keeps its layout space afterwards.
     */
    private void animateOpenHide(final RecyclerView view) {
        Animator catShowAnim = AnimatorInflater.loadAnimator(context, R.animator.sticker_cate_open_hide_animator);
        catShowAnim.setTarget(view);
        catShowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });

        catShowAnim.start();
    }

    private void animateCloseHide() {
        Animator catCloseHideAnim = AnimatorInflater.loadAnimator(context, R.animator.sticker_cate_close_hide_animator);
        catCloseHideAnim.setTarget(stickerList);
        catCloseHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("cate animation", "cate close hide");
                stickerList.setVisibility(View.INVISIBLE);
            }

        });
        catCloseHideAnim.start();
    }

    private void animateCloseShow() {
        categoryList.setVisibility(View.VISIBLE);
        Animator catCloseShow = AnimatorInflater.loadAnimator(context, R.animator.sticker_cate_close_show_animator);
        catCloseShow.setTarget(categoryList);
        catCloseShow.start();
    }

    public void hideStickers() {
        if (opened) {
            // The flag is cleared before the animations start, so a second call made while they
            // run does nothing.
            opened = false;
            for (int i = 0; i < stickerList.getChildCount(); i++) {
                View view = stickerList.getChildAt(i);

                AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.sticker_hide_animator);

                ObjectAnimator transXAnim = (ObjectAnimator) anim.getChildAnimations().get(1);
                // Example: with stickerOffset 300, the child at index 2 with left 160 animates
                // from 0 to 300 - 160 + 4 = 144. The i * 2 term adds 2 pixels for each index.
                transXAnim.setFloatValues(0, stickerOffset - view.getLeft() + i * 2);
                anim.setTarget(view);

                anim.start();
                // This call runs inside the loop, so the button is hidden only when stickerList
                // has at least one child.
                toggleButton.setVisibility(View.GONE);
            }
            // close anim
            animateCloseShow();
            // The category list fades in while the sticker list fades out. The sticker list goes
            // INVISIBLE when its animator ends.
            animateCloseHide();
        }
    }

    public void onCategorySelected(int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // position must be visible on screen when this is called.
        View stickerCategorySelf = ((SelectableViewHolder) categoryList.findViewHolderForAdapterPosition(position)).itemView;
        stickerOffset = stickerCategorySelf.getLeft();
        animateOpen();
    }

    public void showStickerItem(SelectableViewHolder sticker, int index) {
        if (!shownItems.contains(sticker)) {
            View view = sticker.getItemView();
            // Example: with stickerOffset 300, an item width of 60 pixels and index 3, the item
            // slides from 300 - 180 = 120 to 0.
            float offset = stickerOffset - context.getResources().getDimensionPixelSize(R.dimen.sticker_item_width) * index;
            AnimatorSet showAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.sticker_show_animator);
            ((ObjectAnimator) showAnim.getChildAnimations().get(1)).setFloatValues(offset, 0);
            showAnim.setTarget(view);
            showAnim.start();
            shownItems.add(sticker);
        }
    }
}
