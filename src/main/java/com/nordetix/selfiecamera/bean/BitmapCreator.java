package com.nordetix.selfiecamera.bean;

import android.graphics.Bitmap;

import com.nordetix.selfiecamera.SelfieApplication;

/**
 * Produces a bitmap on demand (off the UI thread); stored in BitmapHolder as type 1.
 */
public interface BitmapCreator {
    Bitmap createBitmap(SelfieApplication application);
}
