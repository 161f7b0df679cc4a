/*
 * A cyclic choice among fixed OptionItems that remembers the current one; each syncSelection call
 * steps to the next item and wraps around.
 */
package com.nordetix.selfiecamera.fragment;

class OptionGroup {
    private OptionItem[] items;
    private OptionItem selected;

    public OptionGroup(OptionItem[] items, OptionItem selected) {
        this.items = items;
        this.selected = selected;
    }

    /**
     * Moves the selection to the next item, wrapping around to the first one.
     */
    public OptionItem syncSelection() {
        // For items [1, 3, 2]: selected 3 gives index 2. Selected 2 gives 3, which wraps to 0. A
        // null or unknown selection also gives 0.
        int index = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i] == selected) {
                index = i + 1;
                break;
            }
        }
        if (index < 0 || index >= items.length) {
            index = 0;
        }
        selected = items[index];
        return selected;
    }

    public OptionItem getSelectedItem() {
        return selected;
    }

}
