/*
 * Stores the collected filter names as one JSON array string in a separate preferences file.
 * Reading rebuilds the list from that string using the given Context. Writing replaces the whole
 * string through the application instance. Both go through getPref, so they reach the same file,
 * and the order of the list is saved as given.
 */
package com.nordetix.selfiecamera;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the names of the collected (favourite) filters, most recently collected first.
 */
public class CollectedFilterStore {
    private static final String PREF_NAME = "collected_filters";
    private static final String KEY_COLLECTED_FILTERS = "collected_filters";

    /**
     * A new modifiable list of the stored names; empty before the first save.
     */
    public static List<String> getCollectedFilters(Context context) {
        List<String> names = new ArrayList<String>();
        // null means nothing has been saved yet, so the empty list is returned.
        String json = getPref(context).getString(KEY_COLLECTED_FILTERS, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getString(i));
                }
            } catch (JSONException e) {
                // When parsing fails, the names read before the error are kept and returned, and
                // the rest are dropped.
                e.printStackTrace();
            }
        }
        return names;
    }

    public static void setCollectedFilters(List<String> names) {
        // The whole stored array is overwritten with names in list order, and duplicates are kept.
        getPref(SelfieApplication.getInstance()).edit()
                .putString(KEY_COLLECTED_FILTERS, new JSONArray(names).toString()).apply();
    }

    private static SharedPreferences getPref(Context context) {
        // The file name is the same string as the key, and it is separate from
        // ApplicationPreference's file.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
