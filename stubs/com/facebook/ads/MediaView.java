// A stand-in for the Audience Network SDK's MediaView: an empty FrameLayout that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ad is ignored; the SDK's MediaView shows its image or video.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
