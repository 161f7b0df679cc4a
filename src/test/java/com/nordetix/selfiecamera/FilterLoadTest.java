/*
 * Checks FilterManager's filter list: loading downloaded packages, a collected list and bundled
 * assets, stepping the current filter with listener calls, and applying a plugin config or a
 * pending filter; it also checks that UnlockedFilterManager keeps unlocks across a simulated
 * restart. These managers keep static state, so initFilters re-initialises AppConfig and
 * FilterManager before each test. writePackage builds the small package directories the loader
 * reads, and names() reports the loaded order.
 */
package com.nordetix.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterChangeListener;
import com.nordetix.selfiecamera.bean.FilterConfig;
import com.nordetix.selfiecamera.bean.FilterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterLoadTest {
    private Application app;

    /** FilterManager and AppConfig are static: point them at this test's app and files. */
    @Before
    public void initFilters() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        // Listeners from earlier tests would otherwise add to the call counts checked below.
        FilterManager.clearListeners();
        FilterManager.getInstance().init(app);
        // Resets the current filter; the stepping test then expects the first of getAllFilters to
        // be current.
        FilterManager.setCurrentFilter(null, null);
    }

    /**
     * Creates dir with a config.cfg naming the filter and holding one effect with one empty filter
     * entry. The directory's time is set last because writing a file into it would change its
     * modification time again.
     */
    static File writePackage(String dir, String name, long time) throws IOException {
        File d = new File(dir);
        d.mkdirs();
        FileWriter w = new FileWriter(new File(d, "config.cfg"));
        w.write("{\"name\":\"" + name + "\",\"effect\":[{\"filters\":[{}]}]}");
        w.close();
        d.setLastModified(time);
        return d;
    }

    /**
     * Names in getAllFilters order.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Filter f : FilterManager.getAllFilters()) {
            names.add(f.getName());
        }
        return names;
    }

    @Test
    public void initOrdersCollectedThenDownloadedThenAssetFilters() throws Exception {
        // Old gets the earlier time, New the later one.
        writePackage(AppConfig.downloadPath + "/old", "Old", 1000000000000L);
        writePackage(AppConfig.downloadPath + "/new", "New", 1500000000000L);
        // An empty folder and a stray file, both expected to be deleted by the load.
        new File(AppConfig.downloadPath + "/empty").mkdirs();
        new File(AppConfig.downloadPath + "/stray.zip").createNewFile();
        CollectedFilterStore.setCollectedFilters(Arrays.asList("Mono"));
        FilterManager.getInstance().init(app);

        List<String> names = names();
        // Collected filters first, then downloaded ones newest first.
        assertEquals(Arrays.asList("Mono", "New", "Old"), names.subList(0, 3));
        // The three bundled filters follow, in any order.
        assertEquals(new HashSet<String>(Arrays.asList("Warm", "Quad", "Glow")), new HashSet<String>(names.subList(3, 6)));
        assertEquals(6, names.size());
        assertFalse(new File(AppConfig.downloadPath + "/empty").exists());
        assertFalse(new File(AppConfig.downloadPath + "/stray.zip").exists());
        // Loading is expected to copy bundled filter files into filterPath.
        assertTrue(new File(AppConfig.filterPath + "/3/blend.jpg").isFile());
        assertEquals("Normal", FilterManager.getInstance().getAppliedFilter().getName());
        assertEquals(2, FilterManager.getInstance().getFilters().size());
        // A second init reloads instead of adding the filters again.
        FilterManager.getInstance().init(app);
        // Same names in the same order, none doubled.
        assertEquals(names, names());
    }

    @Test
    public void currentFilterStepsThroughTheListAndNotifies() throws Exception {
        // Each call's forceRefresh flag and filter, in order.
        final List<Object[]> calls = new ArrayList<Object[]>();
        FilterManager.addListener(new FilterChangeListener() {
            @Override
            public void onFilterChanged(boolean forceRefresh, Filter filter, FilterConfig config) {
                calls.add(new Object[]{forceRefresh, filter});
            }
        });
        List<Filter> all = FilterManager.getAllFilters();
        assertSame(all.get(0), FilterManager.getCurrentFilter());
        // Stepping notifies without forcing a refresh.
        assertSame(all.get(1), FilterManager.nextFilter());
        assertEquals(false, calls.get(0)[0]);
        assertSame(all.get(1), calls.get(0)[1]);
        assertSame(all.get(0), FilterManager.previousFilter());
        // previousFilter on the first filter returns null yet still notifies, as calls[2]; the
        // explicit set below is therefore calls[3], and it forces a refresh.
        assertNull(FilterManager.previousFilter());
        Filter last = all.get(all.size() - 1);
        FilterManager.setCurrentFilter(last, null);
        assertEquals(true, calls.get(3)[0]);
        assertSame(last, calls.get(3)[1]);
        // nextFilter past the end also returns null, keeps the current filter and notifies, making
        // five calls in all.
        assertNull(FilterManager.nextFilter());
        assertSame(last, FilterManager.getCurrentFilter());
        assertEquals(5, calls.size());
    }

    @Test
    public void pluginConfigAndPendingFilterApplyOnce() throws Exception {
        // The package whose absolute path the plugin config names.
        File plugin = writePackage(AppConfig.downloadPath + "/plugin", "Plugin", 1000000000000L);
        File config = new File(app.getExternalFilesDir(""), "PluginConfig.json");
        FileWriter w = new FileWriter(config);
        w.write("{\"ApplyFilterName\":\"" + plugin.getAbsolutePath() + "\"}");
        w.close();
        // Reading the current filter applies the config and is expected to delete its file.
        Filter current = FilterManager.getCurrentFilter();
        assertEquals("Plugin", current.getName());
        assertFalse(config.exists());
        // The plugin filter becomes the first of getFilters.
        assertSame(current, FilterManager.getInstance().getFilters().get(0));
        FilterManager.getInstance().addFilter(plugin.getAbsolutePath());
        // Adding the same path again adds no duplicate.
        assertEquals(1, FilterManager.getInstance().getFilters().size());

        String mono = FilterManager.findFilterByName("Mono").getSourceDir();
        // commit writes synchronously, so the init below sees the pending name.
        ApplicationPreference.getPref().edit().putString("pending_filter_name", mono).commit();
        FilterManager.getInstance().init(app);
        assertEquals("Mono", FilterManager.getCurrentFilter().getName());
        // Applying the pending filter clears it.
        assertNull(PendingFilterStore.getPendingFilterName());
    }

    /** What a new process starts with: the class's initial state. */
    private static void restartUnlockedFilters() throws Exception {
        // Both fields are static, so set takes a null target.
        Field list = UnlockedFilterManager.class.getDeclaredField("unlockedFilters");
        Field loaded = UnlockedFilterManager.class.getDeclaredField("loaded");
        list.setAccessible(true);
        loaded.setAccessible(true);
        list.set(null, new ArrayList<String>());
        loaded.set(null, false);
    }

    @Test
    public void unlockedFiltersSurviveARestart() throws Exception {
        restartUnlockedFilters();
        try {
            UnlockedFilterManager.unlockFilter("Glow");
            UnlockedFilterManager.unlockFilter("Quad");
            // Unlocking Glow twice keeps one entry.
            UnlockedFilterManager.unlockFilter("Glow");
            UnlockedFilterManager.saveUnlockedFilters();
            restartUnlockedFilters();
            // The in-memory list was just emptied, so this order, unlocks in first-unlock order,
            // comes back from what save stored.
            assertEquals(Arrays.asList("Glow", "Quad"), UnlockedFilterManager.getUnlockedFilters());
        } finally {
            // Resets again whatever the outcome, so later tests start without these unlocks in
            // memory.
            restartUnlockedFilters();
        }
    }
}
