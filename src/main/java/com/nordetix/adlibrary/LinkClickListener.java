/*
 * A click starts a VIEW intent for the stored URL from the clicked view's context.
 */
package com.nordetix.adlibrary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the AdChoices link of a native ad.
 */
class LinkClickListener implements View.OnClickListener {
    final FacebookNativeAd ad;
    final String url;

    LinkClickListener(FacebookNativeAd ad, String url) {
        this.ad = ad;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the view's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
