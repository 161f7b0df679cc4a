package com.nordetix.selfiecamera.controller;

import java.io.Serializable;

/**
 * Rating-prompt counters; RatingUsController stores them serialized between starts.
 */
public class PopupControlStruct implements Serializable {
    /**
     * A fixed UID lets stored counters load; changing it makes earlier saved data unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** App starts so far. */
    public int appStartTime;
    /** Filters downloaded from the store so far. */
    public int downloadFilterTime;
    /** Set once the version code changed since an earlier start. */
    public boolean isNewViersion;
    /** Set once the user went on to rate the app. */
    public boolean isRated;
    /** Starts since the update. */
    public int newVersionAppStartTime;
    /** Prompts shown so far; picks the rule for the next one. */
    public int popupTime;
    /** Version code of the last start; 0 before the first. */
    public int versionCode;
}
