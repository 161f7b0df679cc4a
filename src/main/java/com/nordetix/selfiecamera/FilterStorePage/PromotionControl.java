package com.nordetix.selfiecamera.FilterStorePage;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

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
        // Rebinds only when at least one item was removed.
        if (removeInstalledRecommands(context) > 0) {
            bindData(dataList);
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
        pagerCombinedView = (PagerCombinedView)rootView.findViewById(R.id.pcv_recommand);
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
        if (onRecommandDataChangeListener != null) {
            // The count passed on is the full list size, which can exceed the three pages shown.
            onRecommandDataChangeListener.onRecommandDataChange(photos.size());
        }
    }

    /**
     * Call back for dataRequest.
     */
    private RecommandDataRequest.RequestCallback requestCallback = new RecommandDataRequest.RequestCallback() {
        @Override
        public void ding_dong(NetReturn ret) {
            // A reply is used only when ret_code is "0" and plugin_list is present; otherwise the
            // current data stays. ret_code must not be null, or equals throws.
            if (ret != null && ret.ret_code.equals("0") && ret.plugin_list != null) {
                tmpList = ret.plugin_list;
                //check the installed apps.
                dataList = InstalledPluginStore.setupRecommandShow(tmpList);
                removeInstalledRecommands(context);
                bindData(dataList);
            }
        }
    };

}
