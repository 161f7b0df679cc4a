package com.nordetix.selfiecamera.FilterStorePage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.nordetix.selfiecamera.FilterStorePage.FilterDataStruct.ADItem;
import com.nordetix.selfiecamera.FilterStorePage.FilterDataStruct.NetReturn;
import com.nordetix.selfiecamera.InstalledPluginStore;
import com.nordetix.selfiecamera.stats.EventReporter;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.MarketUtil;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Control of recommended plugin.
 */

public class PromotionControl {
    List<String> tmpList;
    Context context;
    List<ADItem> dataList = new ArrayList<ADItem>();
    PagerCombinedView pagerCombinedView;
    private View rootView;
    private RecommandDataRequest recommandDataRequest;
    private OnRecommandDataChangeListener onRecommandDataChangeListener;
    /**
     * instantialize rootView.
     * @return rootView
     */
    public View onCreateView(Context context) {
        // The context is kept for the install check in the request callback. This method must run
        // before update(), because the request object is created here.
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.new_header_view, null);
        initView(context, rootView);
        recommandDataRequest = new RecommandDataRequest(context, requestCallback);
        return rootView;
    }

    /**
     * The recommendation the header stands for: the first recommended app not yet installed, or
     * else the installed pack app; an empty item when there is none.
     */
    public RecItem getTheRecommandData() {
        if (!dataList.isEmpty()) {
            RecItem item = new RecItem();
            item.type = RECOMMAND_DATA.PACK_NORMAL_AD;
            item.zipPackage = dataList.get(0).address;
            return item;
        }
        return getCurrentPackRecommand();
    }

    /**
     * The first recommended app that is installed, or an empty item.
     */
    public RecItem getCurrentPackRecommand() {
        RecItem item = new RecItem();
        if (tmpList != null) {
            for (String packageName : tmpList) {
                if (isTheFilterPackAppExit(packageName)) {
                    item.type = RECOMMAND_DATA.INSTALLED_NORMAL_AD;
                    item.zipPackage = packageName;
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Whether the installed pack app is there.
     */
    public boolean isTheFilterPackAppExit() {
        return isTheFilterPackAppExit(getCurrentPackRecommand().zipPackage);
    }

    /**
     * Whether the app of a filter pack (its package name) is installed.
     */
    public boolean isTheFilterPackAppExit(String packageName) {
        return packageName != null && context != null && AppUtils.isAppInstalled(context, packageName);
    }

    /**
     * Opens an installed pack app, or its market page when it is not installed.
     */
    public void doUserClick(FragmentActivity activity, String packageName) {
        if (activity == null || packageName == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            MarketUtil.openAppStorePage(activity, packageName);
        }
    }

    /**
     * get root view.
     */
    public View getView() {
        return rootView;
    }

    /**
     * request update recommend item list.
     */
    public void update() {
        // Needs onCreateView first; before that recommandDataRequest is null.
        recommandDataRequest.requestInfo();
    }

    /**
     * set OnRecommandDataChangeListener
     */
    public void setOnRecommandDataChangeListener(OnRecommandDataChangeListener onRecommandDataChangeListener) {
        this.onRecommandDataChangeListener = onRecommandDataChangeListener;
    }

    /**
     * remove installed item from recommend list, and rebind the view if any was removed.
     */
    public void checkInstall(Context context) {
        List<ADItem> before = new ArrayList<ADItem>(dataList);
        // Rebinds only when at least one item was removed.
        if (removeInstalledRecommands(context) > 0) {
            bindData(dataList);
            // The removed apps were installed meanwhile; filter items of their packs redraw.
            before.removeAll(dataList);
            if (onRecommandDataChangeListener != null) {
                for (ADItem item : before) {
                    onRecommandDataChangeListener.onFilterItemInstallStateChanged(item.address);
                }
            }
        }
    }

    /**
     * Callback OnClickListener
     */
    private View.OnClickListener recommandPluginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object != null) {
                // The tag is the page position set in PagerCombinedView (0..2). It indexes
                // dataList, so dataList order must match the photo order passed to setShowImage.
                int index = ((Integer)object).intValue();
                String address = dataList.get(index).address;
                // The click is reported even when there is no address to open.
                if (address != null) {
                    MarketUtil.openAppStorePage(v.getContext(), address);
                }
                EventReporter.reportRecommendClick(dataList.get(index).name);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object != null){
                ADItem item = (ADItem) v.getTag();
                Log.e("devlog", "viewPage click: " + item.address);
                MarketUtil.openAppStorePage(v.getContext(), item.address);
            }
        }
    };


    /**
     * remove installed item from recommend list.
     * @return the number of removed item.
     */
    final int removeInstalledRecommands(Context context) {
        // Without a context nothing is removed and 0 is returned.
        if (context == null) {
            return 0;
        }
        List<String> packgeList = InstalledPluginStore.getInstalledPlugins(context);
        List<ADItem> installeds = new ArrayList<ADItem>();
        for (ADItem item : dataList) {
            // An installed app not yet in the stored list is added and saved, so later checks can
            // go by the stored list alone. Example: stored [a], items a, b, c, with b installed: b
            // is stored, a and b are removed, and 2 is returned.
            if (AppUtils.isAppInstalled(context, item.address) && !packgeList
                    .contains(item.address)) {
                packgeList.add(item.address);
                InstalledPluginStore.setInstalledPlugins(packgeList);
            }
            if (packgeList.contains(item.address)) {
                installeds.add(item);
            }
        }
        // Items are removed after the loop; removing inside the for-each would throw
        // ConcurrentModificationException.
        dataList.removeAll(installeds);
        return installeds.size();
    }

    /**
     * get view, and initialize part of item in it.
     */
    private void initView(Context context, View rootView) {
        pagerCombinedView = rootView.findViewById(R.id.pcv_recommand);
        // The pager starts hidden.
        pagerCombinedView.setVisibility(View.GONE);
        pagerCombinedView.setPagerviewItemClickListener(recommandPluginClickListener);

    }

    /**
     * bind data to view and refresh viewPager.
     */
    final void bindData(List<ADItem> list){
        // Photos keep the order of list, so page i corresponds to list.get(i).
        List<String> photos = new ArrayList<String>();
        for (ADItem item : list) {
            photos.add(item.image);
        }
        pagerCombinedView.setShowImage(photos);
        pagerCombinedView.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        if (onRecommandDataChangeListener != null) {
            onRecommandDataChangeListener.onAddHeaderDataComplete();
        }
    }

    /**
     * Call back for dataRequest.
     */
    private RecommandDataRequest.RequestCallback requestCallback = new RecommandDataRequest.RequestCallback() {
        @Override
        public void onResponse(final NetReturn ret) {
            // The reply arrives on the request thread; the views are bound on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A reply is used only when ret_code is "0" and plugin_list is present;
                    // otherwise the current data stays. ret_code must not be null, or equals throws.
                    if (ret != null && ret.ret_code.equals("0") && ret.plugin_list != null) {
                        tmpList = ret.plugin_list;
                        //check the installed apps.
                        dataList = InstalledPluginStore.setupRecommandShow(tmpList);
                        removeInstalledRecommands(context);
                        bindData(dataList);
                        if (onRecommandDataChangeListener != null) {
                            onRecommandDataChangeListener.onDataLoadComplete();
                        }
                    }
                }
            });
        }
    };

    /**
     * Told when the recommend data was loaded, when the header was (re)bound, and when the
     * install state of a filter pack app changed.
     */
    public interface OnRecommandDataChangeListener {
        void onDataLoadComplete();

        void onAddHeaderDataComplete();

        void onFilterItemInstallStateChanged(String url);
    }

    /**
     * Types of RecItem.
     */
    public static class RECOMMAND_DATA {
        public static final String PACK_NORMAL_AD = "pack_normal_ad";
        public static final String INSTALLED_NORMAL_AD = "installed_normal_ad";
    }

    /**
     * One recommendation: its type (RECOMMAND_DATA) and the app package it stands for.
     */
    public static class RecItem {
        public String type;
        public String zipPackage;
    }

}
