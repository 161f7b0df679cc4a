package com.nordetix.selfiecamera.bean;

/**
 * Told by FilterManager when the current filter changes.
 */
public interface FilterChangeListener {
    /**
     * @param forceRefresh true when the filter was set directly, false when stepped through
     *                     with next/previous
     * @param filter       the current filter
     * @param config       its parameters, null when none
     */
    void onFilterChanged(boolean forceRefresh, Filter filter, FilterConfig config);
}
