package com.nordetix.selfiecamera;

import android.content.Context;
import android.text.TextUtils;

import com.nordetix.selfiecamera.FilterStorePage.FilterDataStruct.ADItem;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Persists the recommended plugin apps found installed, and builds the recommend items to show.
 */
public class InstalledPluginStore {
    private static final String KEY_INSTALLED_PLUGINS = "installed_plugins";

    /**
     * The stored package names; a new list the caller may change.
     */
    public static List<String> getInstalledPlugins(Context context) {
        // Stored as one comma-joined string, so a package name must not contain a comma.
        String saved = ApplicationPreference.getPref().getString(KEY_INSTALLED_PLUGINS, "");
        List<String> list = new ArrayList<String>();
        // Splitting an empty string would give one empty name, so empty gives an empty list.
        if (!TextUtils.isEmpty(saved)) {
            list.addAll(Arrays.asList(saved.split(",")));
        }
        return list;
    }

    public static void setInstalledPlugins(List<String> plugins) {
        ApplicationPreference.getPref().edit()
                .putString(KEY_INSTALLED_PLUGINS, TextUtils.join(",", plugins)).commit();
    }

    /**
     * One item per recommended package not stored as installed, in the given order; the banner
     * image is served by the store server under store/banner/.
     */
    public static List<ADItem> setupRecommandShow(List<String> plugins) {
        List<String> installed = getInstalledPlugins(SelfieApplication.getInstance());
        String baseUrl = SelfieApplication.getInstance().getString(R.string.store_base_url);
        List<ADItem> items = new ArrayList<ADItem>();
        for (String packageName : plugins) {
            // Installed apps are not recommended again.
            if (installed.contains(packageName)) {
                continue;
            }
            ADItem item = new ADItem();
            item.address = packageName;
            item.name = packageName;
            // For package a.b the banner is <base>store/banner/a.b.jpg.
            item.image = baseUrl + "store/banner/" + packageName + ".jpg";
            items.add(item);
        }
        return items;
    }
}
