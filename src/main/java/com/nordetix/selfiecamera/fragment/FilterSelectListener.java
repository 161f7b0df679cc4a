/*
 * Lets a host take over filter selection from FilterFragment.
 */
package com.nordetix.selfiecamera.fragment;

import com.nordetix.selfiecamera.bean.Filter;

public interface FilterSelectListener extends PageSwitchListener {
    /**
     * When the host implements this, FilterFragment.onItemSelected calls it instead of applying
     * the filter.
     */
    void onFilterClick(Filter filter);
}
