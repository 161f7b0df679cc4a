package com.nordetix.selfiecamera.PhotoGridPage;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Small helpers shared by the collage screens.
 */
public class CommonUtil {

    /**
     * Uses the resources of the given context, so that context's configuration applies.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
