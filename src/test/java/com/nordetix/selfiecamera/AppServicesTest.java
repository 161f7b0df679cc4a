/*
 * Covers app services other than ads: push message routing, promotion loading, analytics trackers
 * and the campaign image feed. MobclickAgent is shadowed so every event lands in a static list
 * that tests read and clear. The StoreDown shadow makes HttpUtil.post return null to simulate an
 * unreachable store, while the feed test that expects content starts StoreServer first. Several
 * checks read private fields by name through ReflectionHelpers, so renaming those fields breaks
 * these tests.
 */
package com.nordetix.selfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.rcfcmlibrary.data.FcmManager;
import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.activity.ActivityActivity;
import com.nordetix.selfiecamera.activity.MainActivity;
import com.nordetix.selfiecamera.activity.SettingActivity;
import com.nordetix.selfiecamera.activity.SplashActivity;
import com.nordetix.selfiecamera.bean.CoverPromotion;
import com.nordetix.selfiecamera.bean.Promotion;
import com.nordetix.selfiecamera.bean.PromotionManager;
import com.nordetix.selfiecamera.push.PushMessageHandler;
import com.nordetix.selfiecamera.utils.HttpUtil;
import com.nordetix.storeserver.StoreServer;
import com.nordetix.tf.selfiecamera.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppServicesTest.Umeng.class)
public class AppServicesTest {
    /**
     * A field initializer runs for each test instance, so it holds that test's Application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what reaches umeng's MobclickAgent: "event" or "event:label". */
    @Implements(value = MobclickAgent.class, isInAndroidSdk = false)
    public static class Umeng {
        /**
         * Static and shared by every test class that installs this shadow, including
         * AdLocationTest, so each one clears it in setUp.
         */
        public static final List<String> events = new ArrayList<String>();

        @Implementation
        protected static void onEvent(Context context, String event) {
            events.add(event);
        }

        @Implementation
        protected static void onEvent(Context context, String event, String label) {
            events.add(event + ":" + label);
        }

        @Implementation
        protected static void onEvent(Context context, String event, Map<String, String> map) {
            // The map appears as its toString text after the colon.
            events.add(event + ":" + map);
        }
    }

    @Before
    public void setUp() {
        Umeng.events.clear();
    }

    @Test
    public void pushOpensStoreForNewFilterAndAppOtherwise() {
        // AppInitializer's wiring; its once-per-process guard would keep an earlier test's app.
        FcmManager.init(app, new PushMessageHandler());
        // "new_filter" opens the filter store; the default of true makes the check fail when the
        // extra is missing.
        FcmManager.deliverMessage(Collections.singletonMap("type", "new_filter"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(FilterStoreActivity.class.getName(), store.getComponent().getClassName());
        assertFalse(store.getBooleanExtra("start_from_main", true));
        FcmManager.deliverMessage(Collections.singletonMap("type", "other"));
        // Any other type opens the splash screen, and exactly two activity starts are queued in
        // all.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void promotionsAreListAndPreviewCoversWithTheStoredIndex() {
        // commit writes synchronously, so loadPromotions reads index 2.
        app.getSharedPreferences("promotion_pref", Context.MODE_PRIVATE).edit().putInt("promotion_index", 2).commit();
        PromotionManager manager = PromotionManager.getInstance();
        manager.loadPromotions(app);
        assertEquals(2, (int) (Integer) ReflectionHelpers.getField(manager, "currentIndex"));
        SparseArray<Promotion[]> promotions = ReflectionHelpers.getField(manager, "promotions");
        int[][] images = {{R.drawable.ic_promotion_photoeditor_list_1, R.drawable.ic_promotion_photoeditor_list_2,
                R.drawable.ic_promotion_photoeditor_list_3}, {R.drawable.ic_promotion_photoeditor_preview_1,
                R.drawable.ic_promotion_photoeditor_preview_2, R.drawable.ic_promotion_photoeditor_preview_3}};
        // Row 0 holds the list covers and row 1 the preview covers; only preview covers carry an
        // animation.
        for (int direction = 0; direction < 2; direction++) {
            Promotion[] row = promotions.get(direction);
            assertEquals(3, row.length);
            for (int i = 0; i < 3; i++) {
                assertTrue(row[i] instanceof CoverPromotion);
                assertEquals(direction, (int) (Integer) ReflectionHelpers.getField(row[i], "direction"));
                assertEquals(images[direction][i], (int) (Integer) ReflectionHelpers.getField(row[i], "coverResId"));
                assertEquals(direction == 1, ReflectionHelpers.getField(row[i], "animation") != null);
            }
        }
    }

    @Test
    public void quickSettingsDelayClickRecordsBothMenuTrackers() {
        AppHost.addCameras();
        // MainActivity needs the cameras and permissions in place before setup.
        AppHost.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the quick settings menu first so the delay button can be clicked.
        main.findViewById(R.id.ib_more).performClick();
        main.findViewById(R.id.ib_delay).performClick();
        assertTrue(Umeng.events.toString(), Umeng.events.contains("menu_delay_clicked"));
        assertTrue(Umeng.events.toString(), Umeng.events.contains("quick_settings_delay_clicked"));
    }

    @Test
    public void everyTrackerRecordsItsOwnEventThroughMobclickAgent() throws Exception {
        // Class names are relative to com.nordetix.selfiecamera.
        String[] trackers = {"analytics.ActivityTracker", "analytics.BeautyEventTracker",
                "analytics.CameraEventTracker", "analytics.EventTracker", "analytics.PreviewEventTracker",
                "analytics.FeeTracker", "analytics.FilterEventTracker", "analytics.FilterTracker",
                "analytics.LockTracker", "analytics.PageTracker", "analytics.PurchaseTracker",
                "analytics.RatioEventLogger", "analytics.StickerEventLogger", "analytics.StickerEventTracker",
                "stats.EventReporter", "stats.FilterEvents", "stats.MenuEvents", "stats.MenuTracker",
                "report.ErrorReporter"};
        Set<String> seen = new HashSet<String>();
        for (String tracker : trackers) {
            for (Method method : Class.forName("com.nordetix.selfiecamera." + tracker).getDeclaredMethods()) {
                // Public methods are called with a null receiver, so each must be static.
                if (!Modifier.isPublic(method.getModifiers())) {
                    continue;
                }
                Umeng.events.clear();
                Class<?>[] types = method.getParameterTypes();
                // Passes no argument for a no-parameter method, otherwise a single one: 1 for an
                // int parameter, "x" for anything else. Methods with more parameters are not
                // handled.
                method.invoke(null, types.length == 0 ? new Object[0] : new Object[]{types[0] == int.class ? (Object) 1 : "x"});
                // Each call must record exactly one event.
                assertEquals(tracker + "." + method.getName(), 1, Umeng.events.size());
                // add returns false for an event already seen, so every tracker method has to
                // record a distinct event string.
                assertTrue(Umeng.events.get(0), seen.add(Umeng.events.get(0)));
            }
        }
    }

    /** The store server cannot be reached. */
    @Implements(value = HttpUtil.class, isInAndroidSdk = false)
    public static class StoreDown {
        @Implementation
        protected static String post(String url, String body) {
            // null is what the feed code receives when the store cannot be reached.
            return null;
        }
    }

    /** Scrolls to the end of the list, as a user does, until it holds the count. */
    private static boolean scrollUntil(final RecyclerView list, final int count) throws Exception {
        // Polls for up to 30 seconds through AppHost.waitFor, idling the main looper between
        // checks.
        return AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int items = list.getAdapter().getItemCount();
                // Keeping the last item in view brings the loading footer on screen, which asks
                // for the next page.
                list.scrollToPosition(items - 1);
                return items == count;
            }
        });
    }

    @Test
    public void settingsOpenTheCampaignFeedThatPagesUntilAShortPage() throws Exception {
        // The feed that should return two pages needs the local store server running.
        StoreServer.ensureStarted();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_activity_images).performClick();
        // No delay is needed: the click has already queued the start of the feed activity.
        ActivityActivity feed = (ActivityActivity) AppHost.startNext(settings, 0);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.rv_activity_images);
        // Page 1 holds 10 images and leaves the loading footer; the footer coming into view loads
        // page 2, whose 2 images end the list.
        assertTrue(scrollUntil(list, 12));
        // The short second page ends the feed with this toast.
        assertEquals(feed.getString(R.string.no_more_activity_image), ShadowToast.getTextOfLatestToast());
        // View type 0 at the last position shows it is an image row, not the loading footer.
        assertEquals(0, list.getAdapter().getItemViewType(11));
        assertEquals("Selfie", tagAt(list, 11));
        // Scrolls back so the first row is bound before its tag is read.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        assertEquals("Summer", tagAt(list, 0));
    }

    private static String tagAt(RecyclerView list, int position) {
        // Idling lets pending layout bind the holders; findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        ShadowLooper.idleMainLooper();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_tag)).getText().toString();
    }

    @Test
    @Config(shadows = StoreDown.class)
    public void campaignFeedToastsAndEndsWhenTheStoreIsDown() throws Exception {
        ActivityActivity feed = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.rv_activity_images);
        // A count of 0 means no images and no footer remain once the load has failed.
        assertTrue(scrollUntil(list, 0));
        assertEquals(feed.getString(R.string.load_activity_image_failed), ShadowToast.getTextOfLatestToast());
    }
}
