/*
 * Runs when an AdDialog is dismissed, by any path. It calls the dialog's close listener if one is
 * set, then releases the ad at the dialog's location unless that location is -1.
 */
package com.nordetix.selfiecamera.ads;

import android.content.DialogInterface;

import com.nordetix.adlibrary.AdManager;

/**
 * On dismiss, tells the dialog's close listener and releases the dialog's ad.
 */
class AdDialogDismissListener implements DialogInterface.OnDismissListener {
    final AdDialog dialog;

    AdDialogDismissListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.listener != null) {
            dialog.listener.onClose();
        }
        // -1 marks a dialog with no ad slot to release.
        if (dialog.location != -1) {
            AdManager.getInstance().hideAd(dialog.location);
        }
    }
}
