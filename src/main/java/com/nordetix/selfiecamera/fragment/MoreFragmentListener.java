/*
 * Callbacks the host activity implements to hear each quick-settings change, on top of page
 * switching.
 */
package com.nordetix.selfiecamera.fragment;

public interface MoreFragmentListener extends PageSwitchListener {

    void onCameraChanged(int newId);

    void onFlashChanged(int newMode);

    void onDelayChanged(int delay);

    void onLomoChanged(boolean lomo);

    void onSettingsClicked();

}
