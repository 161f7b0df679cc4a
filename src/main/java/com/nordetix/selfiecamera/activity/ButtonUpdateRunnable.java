/*
 * Sets the post-production screen's save button after a save: a true flag installs the share
 * drawable, shareClickListener and share label, and a false flag restores the save versions.
 */
package com.nordetix.selfiecamera.activity;

import androidx.core.content.ContextCompat;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordetix.tf.selfiecamera.R;

/**
 * Toggles ib_save between share and save: the icon, its word and click listener change together,
 * so they never disagree. Must run on the UI thread.
 */
class ButtonUpdateRunnable implements Runnable {
    final ImagePostProductionActivity activity;
    /**
     * True selects the share state and false the save state. The flag is fixed at construction, so
     * the runnable can be posted and run later.
     */
    final boolean showShare;

    ButtonUpdateRunnable(ImagePostProductionActivity activity, boolean show) {
        this.activity = activity;
        showShare = show;
    }

    @Override
    public void run() {
        if (showShare) {
            ((ImageButton) activity.findViewById(R.id.ib_save)).setImageDrawable(ContextCompat.getDrawable(activity, R
                    .drawable.button_bg_share));
            // The listener objects are fields of the activity, so swapping them here changes which
            // action the same button performs.
            activity.findViewById(R.id.ib_save).setOnClickListener(activity.shareClickListener);
            ((TextView) activity.findViewById(R.id.tv_save_label)).setText(R.string.preview_share);
        } else {
            ((ImageButton) activity.findViewById(R.id.ib_save)).setImageDrawable(ContextCompat.getDrawable(activity, R
                    .drawable.button_bg_save));
            activity.findViewById(R.id.ib_save).setOnClickListener(activity.saveClickListener);
            ((TextView) activity.findViewById(R.id.tv_save_label)).setText(R.string.editor_save);
        }
    }
}
