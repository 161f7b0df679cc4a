/*
 * Sets up the app's ads in one pass. init hands the context to the library's AppContextHolder,
 * adds each ad unit config under its string id, and then registers numbered locations, each naming
 * a list of those ids. Every config is added before any location that lists it. AdDialog queries
 * these locations through the library's AdManager, which is a different class with the same simple
 * name. The initialized flag turns true only after the last registration.
 */
package com.nordetix.selfiecamera.ads;

import android.content.Context;

import com.nordetix.adlibrary.AdConfig;
import com.nordetix.adlibrary.AppContextHolder;
import com.nordetix.tf.selfiecamera.R;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static AdManager instance = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Set only at the end of init, so it stays false if any registration call throws partway
     * through.
     */
    private boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * init does not check initialized itself, so a second call repeats every addAdConfig and
     * registerLocation on the same holder.
     */
    public void init(Context context) {
        AppContextHolder appContextHolder = AppContextHolder.getInstance();
        appContextHolder.init(context);
        //init ad unit
        //platform admob
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_01", AdConfig.PLATFORM_ADMOB,
                        1, 0, 2));
        // Units 01 to 05 share the same five-argument AdMob form ending in 2, and together they
        // make up location 9.
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_02", AdConfig.PLATFORM_ADMOB,
                        1, 0, 2));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_03", AdConfig.PLATFORM_ADMOB,
                        1, 0, 2));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_04", AdConfig.PLATFORM_ADMOB,
                        1, 0, 2));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_05", AdConfig.PLATFORM_ADMOB,
                        1, 0, 2));

        // Units 06 to 09 differ from the group above only in the last argument, 1 instead of 2.
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_06", AdConfig.PLATFORM_ADMOB,
                        1,
                        0, 1));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_07", AdConfig.PLATFORM_ADMOB,
                        1,
                        0, 1));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_08", AdConfig.PLATFORM_ADMOB,
                        1,
                        0, 1));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_09", AdConfig.PLATFORM_ADMOB,
                        1,
                        0, 1));

        // Units 10 to 21 end in 3 and are listed three at a time: 10 to 12 by location 1, 13 to 15
        // by location 3, 16 to 18 by location 4, and 19 to 21 by location 5.
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_10", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_11", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_12", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_13", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_14", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_15", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_16", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_17", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_18", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_19", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_20", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));
        appContextHolder.addAdConfig(
                new AdConfig("ADMOB_AD_UNIT_ID_21", AdConfig.PLATFORM_ADMOB,
                        1, 0, 3));

        // Units 22 to 24 keep the trailing 3 but pass 0 instead of 1 as the third argument.
        // Locations 7 and 8 both list exactly these three.
        appContextHolder.addAdConfig(new AdConfig("ADMOB_AD_UNIT_ID_22",
                AdConfig.PLATFORM_ADMOB, 0, 0, 3));
        appContextHolder.addAdConfig(new AdConfig("ADMOB_AD_UNIT_ID_23",
                AdConfig.PLATFORM_ADMOB, 0, 0, 3));
        appContextHolder.addAdConfig(new AdConfig("ADMOB_AD_UNIT_ID_24",
                AdConfig.PLATFORM_ADMOB, 0, 0, 3));

        //facebook
        appContextHolder.addAdConfig(
                new AdConfig("FACEBOOK_PLACEMENT_ID_01", AdConfig.PLATFORM_FACEBOOK,
                        2, R.layout.layout_download_native,
                        0, 1));
        // Like placement 01 just above, each Facebook placement uses a six-argument form that
        // inserts the layout_download_native layout after the 2. Placements 01 to 08 differ only
        // in their id.
        appContextHolder.addAdConfig(
                new AdConfig("FACEBOOK_PLACEMENT_ID_02", AdConfig.PLATFORM_FACEBOOK,
                        2, R.layout.layout_download_native,
                        0, 1));
        appContextHolder.addAdConfig(
                new AdConfig("FACEBOOK_PLACEMENT_ID_03", AdConfig.PLATFORM_FACEBOOK,
                        2, R.layout.layout_download_native,
                        0, 1));
        appContextHolder.addAdConfig(
                new AdConfig("FACEBOOK_PLACEMENT_ID_04", AdConfig.PLATFORM_FACEBOOK,
                        2, R.layout.layout_download_native,
                        0, 1));

        // Each location below pairs one placement from 05 to 08 with one from 01 to 04. For
        // example, location 1 lists 05 then 01, and location 5 lists 08 then 04.
        appContextHolder.addAdConfig(
                new AdConfig("FACEBOOK_PLACEMENT_ID_05", AdConfig.PLATFORM_FACEBOOK,
                        2,
                        R.layout.layout_download_native, 0, 1));

        appContextHolder.addAdConfig(
                new AdConfig("FACEBOOK_PLACEMENT_ID_06", AdConfig.PLATFORM_FACEBOOK,
                        2,
                        R.layout.layout_download_native, 0, 1));
        appContextHolder.addAdConfig(
                new AdConfig("FACEBOOK_PLACEMENT_ID_07", AdConfig.PLATFORM_FACEBOOK,
                        2,
                        R.layout.layout_download_native, 0, 1));
        appContextHolder.addAdConfig(
                new AdConfig("FACEBOOK_PLACEMENT_ID_08", AdConfig.PLATFORM_FACEBOOK,
                        2,
                        R.layout.layout_download_native, 0, 1));

        // Only locations 1 and 5 pass a map, keyed 1, to a layout resource. Locations 3 and 4 use
        // the overload without the map, and locations 9, 8 and 7 pass fewer arguments still.
        Map<Integer, Integer> pairs1 = new HashMap<Integer, Integer>();
        pairs1.put(1, R.layout.layout_ad_facebook_full_screen);
        // Each mixed location lists two Facebook placements followed by three AdMob units, then
        // passes null and the int pair {1, 2}. The array is passed to the library in exactly this
        // order.
        appContextHolder.registerLocation(1,
                new String[] {"FACEBOOK_PLACEMENT_ID_05", "FACEBOOK_PLACEMENT_ID_01",
                        "ADMOB_AD_UNIT_ID_10",
                        "ADMOB_AD_UNIT_ID_11", "ADMOB_AD_UNIT_ID_12"},
                null, new int[] {1, 2},
                pairs1);

        // Location 5 has the same shape as location 1 but maps key 1 to the
        // share_layout_facebook_native layout.
        Map<Integer, Integer> pairs = new HashMap<Integer, Integer>();
        pairs.put(1, R.layout.share_layout_facebook_native);
        appContextHolder.registerLocation(5,
                new String[] {"FACEBOOK_PLACEMENT_ID_08", "FACEBOOK_PLACEMENT_ID_04",
                        "ADMOB_AD_UNIT_ID_19",
                        "ADMOB_AD_UNIT_ID_20",
                        "ADMOB_AD_UNIT_ID_21"},
                null, new int[] {1, 2},
                pairs);

        // Locations 3 and 4 keep the five-entry list, null and {1, 2}, but leave out the layout
        // map.
        appContextHolder.registerLocation(3,
                new String[] {"FACEBOOK_PLACEMENT_ID_07", "FACEBOOK_PLACEMENT_ID_03",
                        "ADMOB_AD_UNIT_ID_13",
                        "ADMOB_AD_UNIT_ID_14",
                        "ADMOB_AD_UNIT_ID_15"},
                null, new int[] {1, 2});

        appContextHolder.registerLocation(4,
                new String[] {"FACEBOOK_PLACEMENT_ID_06", "FACEBOOK_PLACEMENT_ID_02",
                        "ADMOB_AD_UNIT_ID_16",
                        "ADMOB_AD_UNIT_ID_17",
                        "ADMOB_AD_UNIT_ID_18"},
                null, new int[] {1, 2});

        // Location 9 uses AdMob units only and passes null in both trailing argument slots.
        appContextHolder.registerLocation(9,
                new String[] {"ADMOB_AD_UNIT_ID_01",
                        "ADMOB_AD_UNIT_ID_02",
                        "ADMOB_AD_UNIT_ID_03",
                        "ADMOB_AD_UNIT_ID_04",
                        "ADMOB_AD_UNIT_ID_05"},
                null, null);
        // Locations 8 and 7 use the two-argument overload with the same three units, so both draw
        // on one shared set of ad units.
        appContextHolder
                .registerLocation(8, new String[] {


                        "ADMOB_AD_UNIT_ID_22",
                        "ADMOB_AD_UNIT_ID_23",
                        "ADMOB_AD_UNIT_ID_24"});
        appContextHolder
                .registerLocation(7, new String[] {
                        "ADMOB_AD_UNIT_ID_22",
                        "ADMOB_AD_UNIT_ID_23",
                        "ADMOB_AD_UNIT_ID_24"});

        initialized = true;
    }

}
