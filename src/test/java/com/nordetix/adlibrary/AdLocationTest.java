/*
 * Exercises the ad manager's per-location loading, showing, expiry and dialog handling under
 * Robolectric. It observes the ads through the request and failure lines the ad classes log and
 * through the analytics events the Umeng shadow records. Two shadows, switched on per test with
 * @Config, make the Audience Network native ad or the AdMob banner fill at once. Without them
 * every request goes unfilled, so the tests watch each unit spend its request budget. setUp resets
 * the shared AdManager and AppContextHolder and the logs, so each test starts from the app-start
 * registrations plus whatever it registers itself.
 */
package com.nordetix.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nordetix.selfiecamera.AppServicesTest.Umeng;
import com.nordetix.selfiecamera.ads.AdCloseListener;
import com.nordetix.selfiecamera.ads.AdDialog;
import com.nordetix.tf.selfiecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Umeng.class)
public class AdLocationTest {
    /**
     * Both are process-wide singletons, so whatever one test leaves in them is seen by the next
     * unless setUp clears it.
     */
    private final AdManager ads = AdManager.getInstance();
    private final AppContextHolder holder = AppContextHolder.getInstance();

    /** A test SDK that fills every AdMob request at once (the stand-in never fills). */
    @Implements(value = AdView.class, isInAndroidSdk = false)
    public static class FilledAdView extends ShadowViewGroup {
        /**
         * Robolectric injects the AdView whose calls this shadow intercepts.
         */
        @RealObject
        AdView real;

        @Implementation
        protected void loadAd(AdRequest request) {
            // The fill is reported synchronously, so the unit counts as loaded before loadAd
            // returns, with no looper idling needed.
            real.getAdListener().onAdLoaded();
        }
    }

    /** A test SDK that fills every Audience Network request at once. */
    @Implements(value = NativeAd.class, isInAndroidSdk = false)
    public static class FilledNativeAd {
        @RealObject
        NativeAd real;
        /**
         * Captured from the code under test; setAdListener must run before loadAd, otherwise
         * loadAd finds it null.
         */
        private AdListener listener;

        @Implementation
        protected void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd(NativeAd.MediaCacheFlag flag) {
            // Hands the real NativeAd back as the loaded ad, matching the SDK callback's
            // signature.
            listener.onAdLoaded(real);
        }

        @Implementation
        protected boolean isAdLoaded() {
            // Always true, so the 30-minute expiry seen in the tests has to come from the ad
            // code's own clock check, not from the SDK.
            return true;
        }

        @Implementation
        protected NativeAd.Image getAdChoicesIcon() {
            // Uses the no-arg constructor through reflection so the layout has a non-null
            // AdChoices icon to bind.
            return ReflectionHelpers.callConstructor(NativeAd.Image.class);
        }

        @Implementation
        protected String getAdChoicesLinkUrl() {
            // The filled-ad test clicks the AdChoices view and expects an activity started with
            // exactly this string as its data.
            return "http://127.0.0.1:8089/adchoices";
        }
    }

    @Before
    public void setUp() {
        // The registry keeps what app start registered (AppInitializer runs once per process);
        // units built on an earlier test's app are dropped and the context is this test's app.
        ads.releaseAll();
        // Robolectric makes a new Application for each test, so the holder must point at the
        // current one before any unit is built.
        holder.init(RuntimeEnvironment.getApplication());
        // Both records are static and global; clearing them makes every count and event check
        // below start from empty.
        ShadowLog.clear();
        Umeng.events.clear();
    }

    /** The request lines the ads log, in order: "index loadAd key" / "index facebook start load key". */
    private static List<String> requests() {
        // Scans every tag, so AdMob and Audience Network lines come out interleaved in the order
        // they were logged.
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(" loadAd ") || item.msg.contains(" start load ")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    private static int failures() {
        int n = 0;
        // Only "AdBase"-tagged lines ending in " failed" count. The tests expect one per unit once
        // its budget is spent: five for the five units of location 3.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdBase")) {
            n += item.msg.endsWith(" failed") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void locationPreloadsItsUnitsInOrderAndShowsNothingWithNoFill() throws Exception {
        // Location 3 is not registered here; it comes from the app-start registrations that setUp
        // keeps.
        ads.loadAds(new int[]{3});
        // The first pass sends one request per unit synchronously, in the location's order:
        // indices 0 and 1 are Facebook placements, 2 to 4 AdMob units.
        assertEquals(Arrays.asList("0 facebook start load FACEBOOK_PLACEMENT_ID_07",
                "1 facebook start load FACEBOOK_PLACEMENT_ID_03", "2 loadAd ADMOB_AD_UNIT_ID_13",
                "3 loadAd ADMOB_AD_UNIT_ID_14", "4 loadAd ADMOB_AD_UNIT_ID_15"), requests());
        ShadowLooper.idleMainLooper();
        // Facebook units have a budget of 1 request, these AdMob units 3; then each reports failure.
        assertEquals(2 + 3 * 3, requests().size());
        assertEquals(5, failures());
        assertFalse(ads.isAdLoaded(3));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ads.showAd(3, container);
        // With nothing loaded, showAd adds no view and records no show event.
        assertEquals(0, container.getChildCount());
        assertTrue(Umeng.events.isEmpty());
        AdDialog dialog = new AdDialog(RuntimeEnvironment.getApplication()).setLocation(3);
        dialog.show();
        // The dialog declines to show when its location has nothing loaded.
        assertFalse(dialog.isShowing());
        try {
            // An unregistered location throws NotRegistedException instead of answering false.
            ads.isAdLoaded(42);
            fail();
        } catch (NotRegistedException expected) {
        }
    }

    @Test
    public void nativeAdRetriesWithinItsBudgetOneRequestAtATimeWithNoFill() {
        // The final argument acts as the request budget, as the counts here and the zero-budget
        // banner below bear out.
        holder.addAdConfig(new AdConfig("T_FB3", 1, 2, R.layout.layout_download_native, 0, 3));
        holder.registerLocation(101, new String[]{"T_FB3"});
        ads.loadAds(new int[]{101});
        // A second loadAd while a request is pending adds none: only one request is in flight per
        // unit.
        ads.loadAds(new int[]{101});
        assertEquals(1, requests().size());
        ShadowLooper.idleMainLooper();
        // After idling the unit has used its three requests and logs a single failure.
        assertEquals(3, requests().size());
        assertEquals(1, failures());
    }

    @Test
    public void bannerSizeFollowsAdTypeAndLoadsOneRequestAtATimeWithNoFill() {
        // The third constructor argument picks the size: 0 gives SMART_BANNER, 1 MEDIUM_RECTANGLE,
        // and 2 leaves no size set.
        assertSame(AdSize.SMART_BANNER, new AdmobBannerAd(new AdConfig("S0", 0, 0, 0, 2)).adView.getAdSize());
        assertSame(AdSize.MEDIUM_RECTANGLE, new AdmobBannerAd(new AdConfig("S1", 0, 1, 0, 2)).adView.getAdSize());
        assertNull(new AdmobBannerAd(new AdConfig("S2", 0, 2, 0, 2)).adView.getAdSize());
        AdmobBannerAd banner = new AdmobBannerAd(new AdConfig("T_B", 0, 1, 0, 2));
        banner.resetAndLoad();
        // Ignored because the request sent by resetAndLoad is still pending.
        banner.loadAd();
        assertEquals(1, requests().size());
        ShadowLooper.idleMainLooper();
        // Idling runs the one retry, which brings the count to 2 and spends the budget of 2, so
        // this call adds no request.
        banner.loadAd();
        assertEquals(2, requests().size());
        assertEquals(1, failures());
        // With a budget of 0, resetAndLoad sends no request at all.
        new AdmobBannerAd(new AdConfig("T_B0", 0, 1, 0, 0)).resetAndLoad();
        assertEquals(2, requests().size());
    }

    @Test
    @Config(shadows = FilledNativeAd.class)
    public void nativeAdFilledByTestSdkExpiresAfter30MinutesAndIsSpentOnShow() throws Exception {
        holder.addAdConfig(new AdConfig("T_FB", 1, 2, R.layout.layout_download_native, 0, 1));
        holder.registerLocation(102, new String[]{"T_FB"});
        ads.loadAds(new int[]{102});
        // The FilledNativeAd shadow fills synchronously, so no idling is needed before this check.
        assertTrue(ads.isAdLoaded(102));
        // At 1 ms short of 30 minutes the ad still counts as loaded; at exactly 30 minutes it has
        // expired.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30).minusMillis(1));
        assertTrue(ads.isAdLoaded(102));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(ads.isAdLoaded(102));
        // Reloading after expiry fills again at once, giving showAd a fresh ad.
        ads.loadAds(new int[]{102});
        // A real activity attaches the container to a window so it gets laid out; the cover sizing
        // below needs a non-zero width.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        ads.showAd(102, container);
        // Runs the posted layout pass and the cover-binding work.
        ShadowLooper.idleMainLooper();
        // CoverBindRunnable gives the laid-out cover its 1.91:1 height.
        View cover = container.findViewById(R.id.facebook_ad_cover_image);
        assertTrue(cover.getWidth() > 0);
        // For example, a width of 382 gives (int) (382 / 1.91f) = 200.
        assertEquals((int) (cover.getWidth() / 1.91f), cover.getLayoutParams().height);
        // LinkClickListener opens the AdChoices link.
        container.findViewById(R.id.facebook_ad_ad_choice).performClick();
        assertEquals("http://127.0.0.1:8089/adchoices", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Exactly one show event, labelled with the unit's key.
        assertEquals(Arrays.asList("ad_show:T_FB"), Umeng.events);
        // Showing spends the ad, so the location no longer reports one loaded.
        assertFalse(ads.isAdLoaded(102));
        ads.hideAd(102);
        assertEquals(0, container.getChildCount());
    }

    @Test
    @Config(shadows = FilledAdView.class)
    public void dialogFallsBackToTheUnitTheTestSdkFillsAndClosesOnItsButton() throws Exception {
        // No native shadow is active here, so T_FB never fills and spends its budget of 1; only
        // T_ADMOB fills, through FilledAdView.
        holder.addAdConfig(new AdConfig("T_FB", 1, 2, R.layout.layout_download_native, 0, 1));
        holder.addAdConfig(new AdConfig("T_ADMOB", 0, 1, 0, 2));
        holder.registerLocation(103, new String[]{"T_FB", "T_ADMOB"});
        ads.loadAds(new int[]{103});
        // Lets T_FB's request fail; T_ADMOB was already filled synchronously.
        ShadowLooper.idleMainLooper();
        final List<String> calls = new ArrayList<String>();
        ads.setAdCallback(new AdCallback() {
            @Override
            public void onAdAction() {
                calls.add("action");
            }
        }, 103);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdDialog dialog = new AdDialog(host).setLocation(103).setListener(new AdCloseListener() {
            @Override
            public void onClose() {
                calls.add("close");
            }
        });
        dialog.show();
        // The dialog falls back to the first loaded unit in the location's order, which is the
        // AdMob banner.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.ad_container);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(Arrays.asList("ad_show:T_ADMOB"), Umeng.events);
        // Acts as a user opening the banner ad; the location callback records it as "action".
        banner.getAdListener().onAdOpened();
        dialog.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The order matters: the ad action is reported before the dialog's close listener runs.
        assertEquals(Arrays.asList("action", "close"), calls);
        // Closing the dialog removes the banner and spends the unit.
        assertEquals(0, container.getChildCount());
        assertFalse(ads.isAdLoaded(103));
    }
}
