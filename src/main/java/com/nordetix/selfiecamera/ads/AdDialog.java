/*
 * Shows an ad in a dialog, but only when the ad library reports the ad for the configured location
 * as loaded. The ad is attached to the layout's ad container when the window attaches, and the
 * library is asked to hide it when the window detaches. Callers chain setLocation and setListener
 * before show. A location that is never set stays -1, which skips both the showAd and hideAd
 * calls.
 */
package com.nordetix.selfiecamera.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.tf.selfiecamera.R;

public class AdDialog extends Dialog {
    AdCloseListener listener;
    /**
     * This is the library's AdManager singleton, not the app-level class with the same simple name
     * in this package.
     */
    private AdManager adManager = AdManager.getInstance();
    int location = -1;
    private int layoutId = R.layout.dialog_ad;

    public AdDialog(Context context) {
        this(context, R.style.ad_dialog);
    }

    public AdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AdDialog setLocation(int location) {
        this.location = location;
        checkLocation();
        return this;
    }

    public AdDialog setListener(AdCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // requestWindowFeature has to come before setContentView; Android rejects feature requests
        // once content has been added.
        AdDialog.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AdDialog.this.setContentView(layoutId);
        AdDialog.this.setOnDismissListener(new AdDialogDismissListener(this));
        findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void show() {
        // isAdReady returns false for an ad that is not loaded and for a location the library does
        // not know, so in both cases the dialog never appears.
        if (isAdReady(location)) {
            super.show();
        }
    }

    private void checkLocation() {
        if (location != -1) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (location != -1) {
            adManager.hideAd(location);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (location != -1) {
            try {
                // onCreate has already set the content view by this point, so the ad container can
                // be found. A registration failure is only printed, and the dialog stays open
                // without an ad.
                adManager.showAd(location, findViewById(R.id.ad_container));
            } catch (NotRegistedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the library's NotRegistedException into a logged false, so callers only ever see a
     * plain yes or no.
     */
    public boolean isAdReady(int location) {
        try {
            return adManager.isAdLoaded(location);
        } catch (NotRegistedException e) {
            Log.e("Ad", "location have not registed");
        }

        return false;
    }
}
