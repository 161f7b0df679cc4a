/*
 * Dismisses the owning AdDialog when its close button is tapped, so closing takes the dialog's
 * normal dismiss path.
 */
package com.nordetix.selfiecamera.ads;

import android.view.View;

/**
 * The close button of an AdDialog.
 */
class CloseClickListener implements View.OnClickListener {
    final AdDialog dialog;

    CloseClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
