/*
 * Handles a tap on one of a RatingDialog's stars: it redraws every star and reports the tapped
 * star's position to the dialog's listener.
 */
package com.nordetix.selfiecamera.controller;

import android.view.View;
import android.widget.ImageView;

import com.nordetix.tf.selfiecamera.R;

import java.util.Iterator;

class StarClickListener implements View.OnClickListener {

    final RatingDialog dialog;

    StarClickListener(RatingDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Stars up to and including the clicked one are highlighted, the rest turn grey
        int resId = R.drawable.icon_star_pressed;
        for(Iterator<ImageView> itr = dialog.stars.iterator(); itr.hasNext();){
            ImageView star = itr.next();
            star.setImageResource(resId);
            if(star.equals(v))
                resId = R.drawable.icon_satr_grey;
        }

        // indexOf is zero-based, so tapping the third of five stars reports 2.
        if(null != dialog.listener)
            dialog.listener.onStarSelected(dialog.stars.indexOf(v));
    }
}
