/*
 * Drives the filter store screen against a local StoreServer: paging of the hot list, the error
 * toast and hints, the new list's markers and its stored newest time, the promotion header, and
 * the promotion pager's timer thread. start opens FilterStoreActivity with start_from_main and
 * returns the hosted fragment of the requested type, keeping the controller and activity in fields
 * the tests use afterwards. Replies arrive off the main thread, so checks go through await, which
 * asserts that AppHost.waitFor sees the condition hold. waitForCount also waits for the list to
 * lay out and idles the looper after.
 */
package com.nordetix.selfiecamera.FilterStorePage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.AppHost;
import com.nordetix.selfiecamera.InstalledPluginStore;
import com.nordetix.selfiecamera.NewestFilterTimeStore;
import com.nordetix.selfiecamera.FilterStorePage.NewFragment.NewFilterAdapter.HotFilterHolder;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.selfiecamera.FilterStorePage.net.NetFilterDataRequest;
import com.nordetix.selfiecamera.utils.AnalyticsManager;
import com.nordetix.storeserver.StoreServer;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FilterStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; every test calls start before using these.
     */
    private ActivityController<FilterStoreActivity> controller;
    private FilterStoreActivity store;

    @Before
    public void setUp() {
        StoreServer.ensureStarted();
        // The app's paths are static, set once per JVM: point them at this test's storage.
        AppConfig.init(app);
    }

    @Test
    public void hotListPagesUntilServerCount() throws Exception {
        HotFragment hot = start(HotFragment.class);
        RecyclerView wall = store.findViewById(R.id.rv_hot_wall);
        // The hot wall shows one column.
        assertEquals(1, ((GridLayoutManager) wall.getLayoutManager()).getSpanCount());
        waitForCount(wall, 10);
        // The server's first hot item.
        assertEquals("Dream", hot.hotFilterList.get(0).name);

        // The list the adapter reads grows on the UI thread only.
        List<Thread> writers = new ArrayList<>();
        // Copies the loaded items into a subclass that records the thread of each later addAll; it
        // replaces the fragment's field, so the next page lands here.
        hot.hotFilterList = new ArrayList<FilterItem>(hot.hotFilterList) {
            public boolean addAll(Collection<? extends FilterItem> items) {
                writers.add(Thread.currentThread());
                return super.addAll(items);
            }
        };
        scrollToEnd(wall);
        waitForCount(wall, 12);
        // Exactly one addAll, made on the main thread.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), writers);
        // The server holds 12: a further page adds nothing and the page stays.
        scrollToEnd(wall);
        // The empty page brings no count change to wait for, so this waits for the refresh
        // indicator to stop instead.
        await(() -> !hot.swipeRefreshLayout.isRefreshing());
        assertEquals(12, wall.getAdapter().getItemCount());
        assertEquals(3, hot.netPageId);
    }

    @Test
    public void failedRequestShowsToastOrHints() throws Exception {
        HotFragment hot = start(HotFragment.class);
        RecyclerView wall = store.findViewById(R.id.rv_hot_wall);
        waitForCount(wall, 10);
        // Reflection points this fragment's request at a path the server does not serve.
        Field url = NetFilterDataRequest.class.getDeclaredField("requestURL");
        url.setAccessible(true);
        url.set(hot.netFilterDataRequest, StoreServer.BASE_URL + "store/missing");

        // With items shown, a failure only toasts; the list keeps its 10 and the error hint stays
        // hidden.
        hot.refreshListener.onRefresh();
        await(() -> app.getString(R.string.str_net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, wall.getAdapter().getItemCount());
        View hint = hot.getView().findViewById(R.id.tv_error_hint);
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // With an empty list, the same failure shows the error hint and the other hint.
        hot.hotFilterList.clear();
        hot.refreshListener.onRefresh();
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hot.getView().findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void newListMarksNewAndDownloadedAndKeepsNewestTime() throws Exception {
        // Set before start so the new markers are judged against it.
        NewestFilterTimeStore.setNewestFilterTime(1699500000000L);
        // Clicked filters are not new; the app caches them per process, so start with none.
        AnalyticsManager.getInstance().getFilterNames().clear();
        // An empty quartet.zip in the download folder is expected to mark Quartet as downloaded.
        new File(AppConfig.downloadPath, "quartet.zip").createNewFile();
        NewFragment fragment = start(NewFragment.class);
        RecyclerView wall = store.findViewById(R.id.rv_new_wall);
        // The new wall shows two columns.
        assertEquals(2, ((GridLayoutManager) wall.getLayoutManager()).getSpanCount());
        waitForCount(wall, 11);
        // One header row, so filter i sits at adapter position 1 + i.
        assertEquals(1, fragment.newFilterAdapter.getHeaderCount());
        // Newest first: Dream and Quartet are newer than the stored time, Lagoon is not.
        String[] names = {"Dream", "Quartet", "Lagoon"};
        for (int i = 0; i < names.length; i++) {
            // findViewHolderForAdapterPosition returns null for rows not laid out, so these three
            // must be on screen.
            HotFilterHolder holder = (HotFilterHolder) wall.findViewHolderForAdapterPosition(1 + i);
            assertEquals(names[i], holder.nameView.getText().toString());
            assertEquals(names[i], i < 2 ? View.VISIBLE : View.INVISIBLE, holder.newHintView.getVisibility());
            assertEquals(names[i], i == 1 ? View.VISIBLE : View.INVISIBLE, holder.downloadFlag.getVisibility());
        }
        // A null item counts as not downloaded.
        assertFalse(fragment.isFilterDownload(null));

        // Leaving the store keeps the newest time seen; an older list does not move it back.
        controller.pause().stop().destroy();
        // Destroying the store is expected to save the newest time from the list.
        assertEquals(1701000000000L, NewestFilterTimeStore.getNewestFilterTime());
        NewestFilterTimeStore.setNewestFilterTime(1800000000000L);
        // Saving against a stored time later than the list's newest leaves the stored value
        // unchanged.
        fragment.saveNewestFilterUpdateTime();
        assertEquals(1800000000000L, NewestFilterTimeStore.getNewestFilterTime());
    }

    @Test
    public void promotionDropsInstalledAppsAndOpensMarketPage() throws Exception {
        // Installed before the store opens.
        install("com.nordetix.beautycam");
        PromotionControl promotion = start(NewFragment.class).promotionControl;
        store.findViewById(R.id.tv_tab_new).performClick();
        // tmpList set means the promotion data has arrived.
        await(() -> promotion.tmpList != null);
        // Two promoted apps remain once the installed one is dropped, and the installed package is
        // recorded.
        assertEquals(2, promotion.dataList.size());
        assertTrue(InstalledPluginStore.getInstalledPlugins(app).contains("com.nordetix.beautycam"));
        assertEquals(View.VISIBLE, promotion.pagerCombinedView.getVisibility());

        // One page per app shown, each opening its own market page; the pager ends at the last.
        ViewPager pager = promotion.pagerCombinedView.viewPager;
        assertEquals(2, pager.getAdapter().getCount());
        // Asking for page 2 of two is clamped to the last, index 1.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
        }
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 2; i++) {
            promotion.pagerCombinedView.itemList.get(i).performClick();
            // Each item click starts a market details intent built from that entry's address.
            assertEquals("market://details?id=" + promotion.dataList.get(i).address, shadowOf(store).getNextStartedActivity().getDataString());
        }

        // Installed meanwhile: back in the store the header goes.
        install("com.nordetix.collagemaker");
        // With every promoted app now installed, pause and resume leave the header empty and
        // hidden.
        install("com.nordetix.photoeditor");
        controller.pause().resume();
        assertTrue(promotion.dataList.isEmpty());
        assertEquals(View.GONE, promotion.pagerCombinedView.getVisibility());
    }

    @Test
    public void pagerRollsOnlyWhileAttached() throws Exception {
        start(HotFragment.class);
        // Timer threads already alive, from this or earlier tests.
        Set<Thread> before = timerThreads();
        PagerCombinedView pager = new PagerCombinedView(store);
        // Constructing the view starts no timer.
        assertTrue(before.containsAll(timerThreads()));
        ViewGroup content = store.findViewById(android.R.id.content);
        content.addView(pager);
        Set<Thread> rolling = timerThreads();
        rolling.removeAll(before);
        // Attaching starts exactly one new timer thread.
        assertEquals(1, rolling.size());
        content.removeView(pager);
        // Detaching ends it; await gives the thread time to exit.
        await(() -> !rolling.iterator().next().isAlive());
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number by default; only live ones
            // are kept.
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private <T extends Fragment> T start(Class<T> page) {
        Intent intent = new Intent(app, FilterStoreActivity.class).putExtra("start_from_main", true);
        // setup runs create, start and resume, which attaches the fragments searched below.
        controller = Robolectric.buildActivity(FilterStoreActivity.class, intent).setup();
        store = controller.get();
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        // Fails with the requested class when no hosted fragment matches.
        throw new AssertionError(page);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Robolectric's package manager then reports the package as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void waitForCount(RecyclerView wall, int count) throws Exception {
        // A count alone is not enough: rows must be laid out before holders are looked up or the
        // list is scrolled.
        await(() -> wall.getAdapter().getItemCount() == count && wall.getChildCount() > 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Drags the list up to its end; the fragment's scroll listener asks for the next page there. */
    private static void scrollToEnd(RecyclerView wall) {
        // Drags down the middle of the list.
        float x = wall.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        // At most 20 drags, stopping once the list cannot scroll further down.
        for (int drag = 0; drag < 20 && wall.canScrollVertically(1); drag++) {
            wall.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, wall.getHeight() - 5, 0));
            // From 5 px above the bottom upward in 40-px steps, 16 ms apart: a 400-px list gets
            // moves at 395, 355, …, 35, ten in all.
            for (int y = wall.getHeight() - 5; y > 5; y -= 40) {
                wall.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            // Held still before lifting, so no fling follows.
            wall.dispatchTouchEvent(MotionEvent.obtain(time, time += 500, MotionEvent.ACTION_MOVE, x, 5, 0));
            wall.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_UP, x, 5, 0));
            // Lets the scroll and anything it posted finish before the next drag.
            ShadowLooper.idleMainLooper();
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        assertTrue(AppHost.waitFor(condition));
    }
}
