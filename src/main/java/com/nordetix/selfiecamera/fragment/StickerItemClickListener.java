/*
 * Toggles the clicked sticker in the fragment's selectedNames, using the view's tag as the key,
 * then redraws that row and reports the new count to the activity if it implements
 * SelectedCountListener.
 */
package com.nordetix.selfiecamera.fragment;

import android.view.View;

import com.nordetix.selfiecamera.analytics.StickerEventLogger;

class StickerItemClickListener implements View.OnClickListener {
  final LocalStickerFragment fragment;

  StickerItemClickListener(LocalStickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    String key = (String) v.getTag();
    if (fragment.selectedNames.contains(key)) {
      fragment.selectedNames.remove(key);
    } else {
      StickerEventLogger.logStickerSelected();
      fragment.selectedNames.add(key);
    }
    // The row index comes from the name's position in stickerNames; StickerListAdapter sets the
    // tag on each bind.
    fragment.adapter.notifyItemChanged(fragment.stickerNames.indexOf(key));
    if (fragment.getActivity() instanceof SelectedCountListener) {
      ((SelectedCountListener) fragment.getActivity()).onSelectedCountChanged(fragment.selectedNames.size());
    }
  }
}
