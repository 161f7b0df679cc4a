package com.nordetix.selfiecamera.selection;

/**
 * Second click action of a SingleSelectAdapter item (a long click), e.g. the collect toggle.
 */
public interface ClickCallback {
    /**
     * position is the adapter position at the time of the long click and is never NO_POSITION.
     */
    void onItemClick(int position, SingleSelectAdapter adapter);
}
