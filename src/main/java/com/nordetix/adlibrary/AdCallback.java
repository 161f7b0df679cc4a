package com.nordetix.adlibrary;

/**
 * Told when the user acts on a shown ad (opens or leaves the app through it).
 */
public interface AdCallback {
    /**
     * One tap can report both an open and a leave, so this may run twice.
     */
    void onAdAction();
}
