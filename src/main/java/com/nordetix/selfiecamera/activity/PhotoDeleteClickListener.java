/*
 * Handles the photo delete confirmation dialog. Only the positive button deletes the given photo
 * pane through the preview activity, and every button, cancel included, dismisses the dialog
 * afterwards.
 */
package com.nordetix.selfiecamera.activity;

import android.content.DialogInterface;

import com.nordetix.selfiecamera.bean.PhotoPane;

class PhotoDeleteClickListener implements DialogInterface.OnClickListener {
    final PreviewActivity activity;
    final PhotoPane photoPane;

    PhotoDeleteClickListener(PreviewActivity activity, PhotoPane photoPane) {
        this.activity = activity;
        this.photoPane = photoPane;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.deletePhoto(photoPane);
                break;
        }
        dialog.dismiss();
    }
}
