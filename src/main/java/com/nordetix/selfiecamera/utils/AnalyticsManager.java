package com.nordetix.selfiecamera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.FilterStorePage.PromotionControl.RecItem;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.selfiecamera.NewestFilterTimeStore;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store and filter statistics: where the store was opened from, which store filters were clicked
 * and shown, promotion shows and clicks. Events go to MobclickAgent.
 */
public class AnalyticsManager {
    /**
     * Holds all clicked names as one comma-joined string; getFilterNames splits it on commas when
     * reading it back.
     */
    private static final String KEY_CLICKED_FILTERS = "store_clicked_filters";

    private static AnalyticsManager instance;

    private String source;
    private String currentPage;
    /** Name of the store filter last clicked; that filter is held for statistics. */
    private String statisticsFilterName;
    /** Store filters already clicked: they no longer count as new. */
    private List<String> filterNames;

    /**
     * Synchronized so that two threads cannot each create their own instance.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * The screen the store was opened from.
     */
    public void recordSource(String source) {
        // Kept so that later filter clicks carry this source.
        this.source = source;
        Map<String, String> map = new HashMap<String, String>();
        map.put("source", source);
        onEvent("store_source", map);
    }

    /**
     * The page the user is on when opening the store or applying a filter.
     */
    public void setCurrentPage(String page) {
        // Kept so that later filter clicks carry this page.
        this.currentPage = page;
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        onEvent("store_page", map);
    }

    public void filterClick(FilterItem item) {
        statisticsFilterName = item.name;
        // Loads the saved names on first use, so the contains check also sees clicks from earlier
        // sessions.
        List<String> names = getFilterNames();
        if (!names.contains(item.name)) {
            names.add(item.name);
            // Written only when the name is new; commit writes synchronously before returning.
            ApplicationPreference.getPref().edit()
                    .putString(KEY_CLICKED_FILTERS, TextUtils.join(",", names)).commit();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", item.name);
        // source and page may still be null here; onEvent drops those entries.
        map.put("source", source);
        map.put("page", currentPage);
        onEvent("store_filter_click", map);
    }

    /**
     * Names of the store filters clicked so far.
     */
    public List<String> getFilterNames() {
        // Read from preferences only once; every later call returns the same list, which
        // filterClick then adds to.
        if (filterNames == null) {
            filterNames = new ArrayList<String>();
            String saved = ApplicationPreference.getPref().getString(KEY_CLICKED_FILTERS, "");
            if (!TextUtils.isEmpty(saved)) {
                // e.g. "a,b" gives [a, b]; split drops trailing empty strings.
                filterNames.addAll(Arrays.asList(saved.split(",")));
            }
        }
        return filterNames;
    }

    /**
     * The downloaded filter of the store filter last clicked, or null.
     */
    public Filter getStatisticsFilter() {
        if (statisticsFilterName == null) {
            return null;
        }
        return FilterManager.findFilterByName(statisticsFilterName);
    }

    /**
     * A store item was shown; left tells the column of the two-column grid.
     */
    public void itemShow(FilterItem item, boolean left) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", item.name);
        map.put("column", left ? "left" : "right");
        onEvent("store_item_show", map);
    }

    public void promotionShow(RecItem item) {
        onRecEvent("promotion_show", item);
    }

    public void promotionClick(RecItem item) {
        onRecEvent("promotion_click", item);
    }

    public void packAppeClick(RecItem item) {
        onRecEvent("pack_app_click", item);
    }

    /**
     * Keeps the newest store filter time seen; an older time does not replace it.
     */
    public void setNewestFilterTime(long time) {
        // Strictly greater, so an equal time does not rewrite the stored value.
        if (time > NewestFilterTimeStore.getNewestFilterTime()) {
            NewestFilterTimeStore.setNewestFilterTime(time);
        }
    }

    // A recommendation without a package has nothing to report.
    private void onRecEvent(String eventId, RecItem item) {
        if (item == null || item.zipPackage == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", item.type);
        map.put("package", item.zipPackage);
        onEvent(eventId, map);
    }

    /**
     * Nulls are removed through the values view, which also removes their keys, so the caller's
     * map is changed.
     */
    private void onEvent(String eventId, Map<String, String> map) {
        Context context = SelfieApplication.getInstance();
        // Unset values (e.g. no source recorded yet) are left out.
        map.values().removeAll(Collections.singleton((String) null));
        // Without an application instance the event is dropped.
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, map);
        }
    }
}
