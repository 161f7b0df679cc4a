/*
 * Plays the slide-in or slide-out animation on the fragment's delete hint, depending on show;
 * through AnimationEndListener, the fragment's scheduleTask runs when the animation ends.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nordetix.tf.selfiecamera.R;

class ShowHideAnimator implements Runnable {
  final LocalStickerFragment fragment;
  final boolean show;

  ShowHideAnimator(LocalStickerFragment fragment, boolean show) {
    this.fragment = fragment;
    this.show = show;
  }

  @Override
  public void run() {
    int anim = show ? R.anim.anim_up_middle : R.anim.anim_middle_up;
    Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), anim);
    animation.setAnimationListener(new AnimationEndListener(this));
    fragment.deleteHint.startAnimation(animation);
  }

}
