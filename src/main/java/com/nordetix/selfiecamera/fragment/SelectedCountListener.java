package com.nordetix.selfiecamera.fragment;

/**
 * Implemented by the host activity. It receives the total selected count after each toggle.
 */
public interface SelectedCountListener {
  /**
   * called when sticker selected count changed
   *
   * @param count the selected count
   */
  void onSelectedCountChanged(int count);
}
