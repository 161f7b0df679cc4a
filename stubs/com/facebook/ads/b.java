// A stand-in for the Audience Network SDK's AdChoicesView (obfuscated name com.facebook.ads.b): an
// empty LinearLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class b extends LinearLayout {
    public b(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
