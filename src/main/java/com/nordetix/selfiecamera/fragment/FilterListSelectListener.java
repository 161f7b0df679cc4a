/*
 * Host callback for a chosen filter that also receives page switches.
 */
package com.nordetix.selfiecamera.fragment;

import com.nordetix.selfiecamera.bean.Filter;

public interface FilterListSelectListener extends PageSwitchListener {

    void onFilterSelected(Filter filter);
}
