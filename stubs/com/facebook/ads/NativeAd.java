// A stand-in for the Audience Network SDK's NativeAd (obfuscated member names as the app calls
// them): it never fills; loading reports a no-fill error to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements a {
    public enum MediaCacheFlag {
        ALL
    }

    private i listener;

    public NativeAd(Context context, String placementId) {
    }

    /** setAdListener */
    public void a(i listener) {
        this.listener = listener;
    }

    /** loadAd: never fills. */
    public void a(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(NativeAd.this, new h("No fill"));
                }
            }
        });
    }

    /** isAdLoaded */
    public boolean b() {
        return false;
    }

    /** registerViewForInteraction */
    public void a(View view) {
    }

    /** unregisterView */
    public void s() {
    }

    /** downloadAndDisplayImage */
    public static void a(ac image, ImageView imageView) {
    }

    /** getAdIcon */
    public ac c() {
        return null;
    }

    /** getAdChoicesIcon */
    public ac j() {
        return null;
    }

    /** getAdTitle */
    public String e() {
        return null;
    }

    /** getAdSubtitle */
    public String f() {
        return null;
    }

    /** getAdBody */
    public String g() {
        return null;
    }

    /** getAdCallToAction */
    public String h() {
        return null;
    }

    /** getAdSocialContext */
    public String i() {
        return null;
    }

    /** getAdChoicesLinkUrl */
    public String k() {
        return null;
    }
}
