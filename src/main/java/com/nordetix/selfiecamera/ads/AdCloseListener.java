package com.nordetix.selfiecamera.ads;

/**
 * Told when an AdDialog closes.
 */
public interface AdCloseListener {
    /**
     * Runs on any dismissal, by the close button or otherwise.
     */
    void onClose();
}
