/*
 * Relays the end of a delete-hint animation to LocalStickerFragment by calling its scheduleTask;
 * start and repeat events are ignored.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
  final ShowHideAnimator animator;

  AnimationEndListener(ShowHideAnimator animator) {
    this.animator = animator;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    animator.fragment.scheduleTask();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
