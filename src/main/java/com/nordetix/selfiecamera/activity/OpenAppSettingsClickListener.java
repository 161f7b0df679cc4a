/*
 * Dialog button handler that opens the store page for this app's own package through MarketUtil.
 * It does this whichever button was pressed, since which is not checked.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.nordetix.selfiecamera.utils.MarketUtil;

class OpenAppSettingsClickListener implements DialogInterface.OnClickListener {
    final FilterDownloadActivity activity;
    final Context context;

    OpenAppSettingsClickListener(FilterDownloadActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MarketUtil.openAppStorePage(context, activity.getPackageName());
    }
}
