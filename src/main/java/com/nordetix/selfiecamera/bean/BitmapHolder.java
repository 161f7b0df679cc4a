/*
 * Keeps one process-wide slot of each kind in static fields, so whatever one screen stores stays
 * readable by the next screen until it is overwritten; no method here clears a slot. Every
 * accessor is synchronized on the class, so a value written on a background thread is visible to a
 * reader on the UI thread.
 */
package com.nordetix.selfiecamera.bean;

import android.graphics.Bitmap;

/**
 * Static hand-over between screens. Data types: 1 = BitmapCreator, 2 = PhotoInfo; a plain bitmap
 * (setBitmap) and the last bitmap saved to the gallery are kept beside it.
 */
public class BitmapHolder {
    private static Object data;
    private static int dataType;
    private static Bitmap bitmap;
    private static Bitmap backupBitmap;
    private static Bitmap lastSavedBitmap;

    public static synchronized void setData(Object newData, int type) {
        data = newData;
        dataType = type;
    }

    public static synchronized Object getData() {
        return data;
    }

    public static synchronized int getDataType() {
        return dataType;
    }

    /**
     * Fills both slots: the bitmap also becomes the typed data, so getData and getBitmap return
     * the same object afterwards.
     */
    public static synchronized void setBitmapWithType(Bitmap newBitmap, int type) {
        bitmap = newBitmap;
        data = newBitmap;
        dataType = type;
    }

    public static synchronized void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
    }

    public static synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public static synchronized void setBackupBitmap(Bitmap newBitmap) {
        backupBitmap = newBitmap;
    }

    public static synchronized Bitmap getBackupBitmap() {
        return backupBitmap;
    }

    public static synchronized void setLastSavedBitmap(Bitmap newBitmap) {
        lastSavedBitmap = newBitmap;
    }

    public static synchronized Bitmap getLastSavedBitmap() {
        return lastSavedBitmap;
    }
}
