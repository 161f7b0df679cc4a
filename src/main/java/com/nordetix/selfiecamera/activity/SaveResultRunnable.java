/*
 * Shows the photo-saved notice on the post-production screen by setting the completed text on the
 * hint view and playing the save-result animator on its frame.
 */
package com.nordetix.selfiecamera.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordetix.tf.selfiecamera.R;

class SaveResultRunnable implements Runnable {
    final ImagePostProductionActivity activity;

    SaveResultRunnable(ImagePostProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView hintView = activity.findViewById(R.id.tv_save_result_attention);
        FrameLayout saveResultFrame = activity.findViewById(R.id.frame_save_result);
        // Returns quietly when either view is missing from the current layout, so the notice is
        // simply not shown instead of failing on a null view.
        if (hintView == null || saveResultFrame == null) {
            return;
        }
        hintView.setText(R.string.photo_save_completed);

        Animator animator = AnimatorInflater.loadAnimator(activity, R.animator.photo_save_result_animator);
        animator.setTarget(saveResultFrame);
        animator.start();
    }
}
