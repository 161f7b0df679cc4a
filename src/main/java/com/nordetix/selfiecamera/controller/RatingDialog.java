package com.nordetix.selfiecamera.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.nordetix.selfiecamera.utils.FeedbackHelper;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating prompt with five stars; tapping one lights the stars up to it and reports its index.
 */
public class RatingDialog extends Dialog {

    /**
     * Told which star was tapped, 0 for the first.
     */
    public interface OnStarSelectedListener {
        void onStarSelected(int index);
    }

    /**
     * This order fills stars, so it must run from the first star to the fifth.
     */
    private static final int[] STAR_IDS = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3,
            R.id.iv_star_4, R.id.iv_star_5};

    /** Stars in display order, as StarClickListener expects. */
    List<ImageView> stars = new ArrayList<ImageView>();
    OnStarSelectedListener listener;

    public RatingDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
        // One listener serves all five stars.
        StarClickListener starClickListener = new StarClickListener(this);
        for (int id : STAR_IDS) {
            // Each id must exist in dialog_rating, or the next line throws NullPointerException.
            ImageView star = findViewById(id);
            star.setOnClickListener(starClickListener);
            stars.add(star);
        }
    }

    public void setListener(OnStarSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the prompt when RatingUsController's rules say so for this start; a tapped star opens
     * the market page and marks the app rated. Returns whether it showed.
     */
    public static boolean showIfNeeded(final Activity activity) {
        RatingUsController controller = RatingUsController.getInstance();
        if (!controller.shouldShowPopup()) {
            return false;
        }
        final PopupControlStruct popupControl = controller.getPopupControl();
        // Counted when the prompt shows, before any tap, so a prompt dismissed without a tap still
        // counts.
        popupControl.popupTime++;
        final RatingDialog dialog = new RatingDialog(activity);
        dialog.setListener(new OnStarSelectedListener() {
            @Override
            public void onStarSelected(int index) {
                // Any star marks the app rated and opens the market; the index is not used.
                popupControl.isRated = true;
                FeedbackHelper.rateApp(activity);
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }
}
