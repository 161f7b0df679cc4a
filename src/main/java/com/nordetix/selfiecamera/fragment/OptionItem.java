/*
 * Pairs a setting value with the drawable resource that shows it; neither changes after
 * construction.
 */
package com.nordetix.selfiecamera.fragment;

class OptionItem {
    private Object value;
    private int iconRes;

    public OptionItem(Object value, int iconRes) {
        this.value = value;
        this.iconRes = iconRes;
    }

    public Object getValue() {
        return value;
    }

    public int getIconRes() {
        return iconRes;
    }

}
