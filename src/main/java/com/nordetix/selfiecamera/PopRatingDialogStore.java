package com.nordetix.selfiecamera;

/**
 * Keeps the serialized rating-prompt counters (PopupControlStruct).
 */
public class PopRatingDialogStore {
    private static final String KEY_POP_RATING_DIALOG = "pop_rating_dialog";

    /**
     * The stored string, or null before the first save.
     */
    public static String getPopRatingDialog() {
        return ApplicationPreference.getStringSafe(KEY_POP_RATING_DIALOG);
    }

    public static void setPopRatingDialog(String value) {
        // apply() writes to disk in the background; the in-memory preferences hold the new value
        // at once, so a following get sees it.
        ApplicationPreference.getPref().edit().putString(KEY_POP_RATING_DIALOG, value).apply();
    }
}
