/*
 * Host callback for switching pages; the filter fragment's close button passes page 0.
 */
package com.nordetix.selfiecamera.fragment;

public interface PageSwitchListener {

    void onPageSelected(int page);

}
