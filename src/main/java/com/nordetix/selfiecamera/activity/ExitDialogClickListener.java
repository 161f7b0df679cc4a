/*
 * The click action of ImagePostProductionActivity's exit dialog. Whichever button it is attached
 * to, it sets RESULT_OK for the caller and finishes the activity.
 */
package com.nordetix.selfiecamera.activity;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final ImagePostProductionActivity activity;

    ExitDialogClickListener(ImagePostProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
