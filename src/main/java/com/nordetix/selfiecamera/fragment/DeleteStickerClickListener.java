/*
 * Confirm handler of the delete dialog: it logs the event, removes the selected names from the
 * shown list and from DynamicStickerModel, clears the selection, refreshes the adapter and calls
 * the fragment's onStickersReady.
 */
package com.nordetix.selfiecamera.fragment;

import android.content.DialogInterface;

import com.nordetix.selfiecamera.DynamicSticker.DynamicStickerModel;
import com.nordetix.selfiecamera.analytics.StickerEventLogger;

class DeleteStickerClickListener implements DialogInterface.OnClickListener {
  final LocalStickerFragment fragment;

  DeleteStickerClickListener(LocalStickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    StickerEventLogger.logStickersDeleted();
    fragment.stickerNames.removeAll(fragment.selectedNames);
    DynamicStickerModel.getInstance().deleteSticker(fragment.selectedNames);
    // Cleared only after deleteSticker, which receives this same list; clearing it earlier would
    // pass an empty list.
    fragment.selectedNames.clear();
    fragment.adapter.notifyDataSetChanged();
    fragment.onStickersReady();
  }
}
