/*
 * Sets the fragment's delete hint to GONE; it is posted to the hint view, so it runs on the UI
 * thread.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.View;

class HideViewRunnable implements Runnable {
  final HideViewTask task;

  HideViewRunnable(HideViewTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.fragment.deleteHint.setVisibility(View.GONE);
  }
}
