/*
 * Host callbacks for the ratio list closing, a pane root being picked, and list scrolling.
 */
package com.nordetix.selfiecamera.fragment;

import com.nordetix.selfiecamera.bean.PhotoPaneRoot;

public interface RatioListFragmentListener extends PageSwitchListener {

    void onRatioListClosed();

    void onRatioSelected(PhotoPaneRoot photoPaneRoot);

    void onRatioScrolled(float ratioValue);

}
