package com.nordetix.selfiecamera.selection;

/**
 * Told when an item of a SingleSelectAdapter becomes the selected one.
 */
public interface ItemClickListener {
    /**
     * Called after the adapter has already marked position as selected.
     */
    void onItemSelected(int position, SingleSelectAdapter adapter);
}
