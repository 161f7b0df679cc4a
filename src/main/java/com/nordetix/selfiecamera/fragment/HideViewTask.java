package com.nordetix.selfiecamera.fragment;

import java.util.TimerTask;

class HideViewTask extends TimerTask {
  final LocalStickerFragment fragment;

  HideViewTask(LocalStickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // TimerTask runs off the main thread, so the view change is posted to the hint view.
    fragment.setDeleteHintVisible(false);
    // The timer is kept for later hide tasks; the fragment cancels it in onDestroy.
    fragment.deleteHint.post(new HideViewRunnable(this));
  }
}
