/*
 * Shows a two-column grid of filters fetched page by page, with a promotion header that
 * PromotionControl can supply; each item is marked when its package file is downloaded or when it
 * is newer than the last stored filter time. onCreateView sets up PromotionControl, builds the
 * views, requests page netPageId and registers for download-change messages, which onDestroyView
 * unregisters. requestCallback appends each page to hotFilterList, passes the list to
 * NewFilterAdapter and schedules a redraw, while PromotionControl callbacks reattach the adapter
 * and set its header view. Adapter positions are list indices plus getHeaderCount(), so each
 * notify for a clicked item adds that offset. preClickIndex keeps the last tapped item so its
 * download flag can be redrawn after a download or on resume.
 */
package com.nordetix.selfiecamera.FilterStorePage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;
import com.nordetix.selfiecamera.FilterStorePage.net.NetFilterDataRequest;
import com.nordetix.selfiecamera.NewestFilterTimeStore;
import com.nordetix.selfiecamera.PhotoGridPage.CommonUtil;
import com.nordetix.selfiecamera.activity.FilterDownloadActivity;
import com.nordetix.selfiecamera.base.ScrollAwareActivity;
import com.nordetix.selfiecamera.utils.AnalyticsManager;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.HeaderItemDecoration;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.tf.selfiecamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewFragment extends Fragment {
    /**
     * Backing data of NewFilterAdapter; it only grows, by whole pages, inside a runOnUiThread
     * runnable.
     */
    ArrayList<FilterDataStruct.FilterItem> hotFilterList = new ArrayList<>();//通过网络获取
    /**
     * List index of the last tapped item, not an adapter position; -1 when none, or when the
     * tapped item was not found in the list.
     */
    int preClickIndex = -1;  //前一个点击的item
    /**
     * Stored time of the newest filter from an earlier visit; items updated after it get the "new"
     * label.
     */
    long preFilterUpdateTime=0;

    NetFilterDataRequest netFilterDataRequest;

    /**
     * Next page to request; it rises by one after each response that adds items, so refresh and
     * load-more fetch the following page.
     */
    int netPageId = 1;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last dy that fired a direction callback; it changes only when the sign flips.
     */
    int preDy;  //上个记录的scroll值

    NewFilterAdapter newFilterAdapter;
    /**
     * Holds the most recently added HeaderItemDecoration; initView adds one and each
     * onDataLoadComplete adds another.
     */
    HeaderItemDecoration headerRecyclerViewDecoration;  //添加推广头

    PromotionControl promotionControl;  //推广模组控制器


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        genDebugData(10);

        // PromotionControl and its listener must exist before initView, which calls
        // promotionControl.onCreateView and update().
        promotionControl = new PromotionControl();
        promotionControl.setOnRecommandDataChangeListener(onRecommandDataChangeListener);

        initView(view);

        netFilterDataRequest = new NetFilterDataRequest(getContext(), requestCallback, 2);
        netFilterDataRequest.requestInfo(netPageId);
        MessageDeliverHelper.getInstance().addListener(onMessageListener);

        // onBind compares each item's updateTime with this value; while it is 0, no item shows the
        // "new" label.
        preFilterUpdateTime= NewestFilterTimeStore.getNewestFilterTime();  //将本地存储最新Filter的时间读出来
        return view;
    }


    private MessageListener onMessageListener = new MessageListener() {
        @Override
        public boolean onMessage(MessageEvent event) {
            // A download change redraws the last tapped item so its download flag is re-checked;
            // with preClickIndex 3 and one header, position 4 is notified, but only if it is below
            // getItemCount().
            if (event.tag == MessageDeliverHelper.MessageTag.DOWNLOAD_FILTER_CNANGE && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Adapter positions are shifted by the header; -1 means no item clicked.
                        int index = preClickIndex + newFilterAdapter.getHeaderCount();
                        if (0 <= preClickIndex && index < newFilterAdapter.getItemCount()) {
                            newFilterAdapter.notifyItemChanged(index);
                        }
                    }
                });
            }
            return false;
        }
    };


    /**
     * Called by PromotionControl when promotion data or its header view is ready, or when a
     * promoted pack's install state changes; all adapter work is moved to the UI thread.
     */
    private PromotionControl.OnRecommandDataChangeListener onRecommandDataChangeListener = new PromotionControl.OnRecommandDataChangeListener() {
        @Override
        public void onDataLoadComplete() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //添加推广头
                        recyclerView.setAdapter(null);
                        recyclerView.setAdapter(newFilterAdapter);
                        AnalyticsManager.getInstance().promotionShow(promotionControl.getTheRecommandData());
                        // Each call adds one more HeaderItemDecoration and points the field at it.
                        recyclerView.addItemDecoration(
                                headerRecyclerViewDecoration = new HeaderItemDecoration(getActivity()));
                    }
                });
            }
        }

        @Override
        public void onAddHeaderDataComplete() {
            Log.e("devlog", "Top Ad onAddHeaderDataComplete ");
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    // The adapter is reattached only when the RecyclerView holds a different one,
                    // before the header view is set.
                    if (recyclerView.getAdapter()!=newFilterAdapter){  //更新头部推广项
                        recyclerView.setAdapter(null);
                        recyclerView.setAdapter(newFilterAdapter);
                    }
                        newFilterAdapter.setHeaderView(promotionControl.getView());
                    }
                });
            }
        }

        @Override
        public void onFilterItemInstallStateChanged(final String url) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter finds and redraws the items that belong to the given package
                        // url.
                        newFilterAdapter.notifyPackItemChanged(url);
                    }
                });
            }
        }
    };


    /**
     * 初始化基本控件
     */
    private void initView(View mView) {
        // The adapter comes first because its constructor reads the screen width through
        // getActivity() and the item height from resources.
        newFilterAdapter = new NewFilterAdapter(this);
        promotionControl.onCreateView(getContext());
        promotionControl.update();

        // Later pages are passed to the adapter again by requestCallback after each append.
        newFilterAdapter.addDatas(hotFilterList);

        recyclerView = mView.findViewById(R.id.rv_new_wall);
        // Two columns; NewFilterAdapter sets each item's height from half the screen width.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(
                headerRecyclerViewDecoration = new HeaderItemDecoration(getActivity()));
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setAdapter(newFilterAdapter);

        swipeRefreshLayout = mView.findViewById(R.id.srl_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The spinner shows from the start; requestCallback clears it on the first response.
        swipeRefreshLayout.setRefreshing(true);
    }

    // 延时刷新新添加的Item
    final void refreshNewFiltersDelay() {
        if (getActivity() != null) {
            // The Handler uses the main looper, so notifyDataSetChanged runs on the UI thread 300
            // ms later.
            new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    newFilterAdapter.notifyDataSetChanged();
                }
            }, 300);
        }
    }

    //记录本次最新更新Filter 时间
    final void saveNewestFilterUpdateTime(){
        // Takes the largest updateTime in the list, counting unparseable values as 0: "100",
        // "abc", "250" give 250; an empty list gives 0.
        long theLastFilterUpdateTime=0,cur;
        for (FilterDataStruct.FilterItem filterItem : hotFilterList) {
            try{
             cur=Long.parseLong(filterItem.updateTime);
            }catch (Exception e){
                cur=0;
            }
            if (cur>theLastFilterUpdateTime)
                theLastFilterUpdateTime=cur;
            }
        AnalyticsManager.getInstance().setNewestFilterTime(theLastFilterUpdateTime);
    }

    @Override
    public void onResume() {
        super.onResume();

        //检测用户安装状态
        if(promotionControl!=null){
            // Lets PromotionControl re-check what is installed after the user returns, for example
            // from an app store.
            promotionControl.checkInstall(getActivity());
        }

        // Redraws the last tapped item after returning from FilterDownloadActivity, so its
        // download flag shows the current file state.
        if (newFilterAdapter != null && preClickIndex>=0) {
            newFilterAdapter.notifyItemChanged(preClickIndex + newFilterAdapter.getHeaderCount());
        }
        Log.e("devlog", "new Fragment: onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the addListener from onCreateView, so messages stop reaching this fragment once
        // its views are gone.
        MessageDeliverHelper.getInstance().removeListener(onMessageListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the FilterItem, set in onBind on the preview and possibly by
            // PromotionControl on its header view.
            FilterDataStruct.FilterItem currectFilter= (FilterDataStruct.FilterItem) v.getTag();
            String url = currectFilter.zipPackage;
            // Only a RelativeLayout (the promotion header) can be taken over by PromotionControl;
            // every other tap, and any header tap neither case below matches, goes on as a normal
            // filter click.
            if (v instanceof RelativeLayout) {
                if ( PromotionControl.RECOMMAND_DATA.PACK_NORMAL_AD.equals(promotionControl.getTheRecommandData().type)) {
                    // With a pack ad, the click goes to PromotionControl and stops here when
                    // isTheFilterPackAppExit(url) is false.
                    if (!promotionControl.isTheFilterPackAppExit(url)) {  // click packApp promotion
                        promotionControl.doUserClick(getActivity(), url);
                        return;
                    }
                } else if (PromotionControl.RECOMMAND_DATA.INSTALLED_NORMAL_AD.equals(promotionControl.getTheRecommandData().type)) {
                    // With an installed ad, the click goes to PromotionControl with the current
                    // pack recommendation only when the tapped package is the recommended one and
                    // isTheFilterPackAppExit() is true.
                    if (url.equals(promotionControl.getTheRecommandData().zipPackage)
                            && promotionControl.isTheFilterPackAppExit()) {   //click packed Apk

                        promotionControl.doUserClick(getActivity(), promotionControl.getCurrentPackRecommand().zipPackage);
                        return;
                    }
                }
            }

            //添加统计
            AnalyticsManager.getInstance().filterClick(currectFilter);

            // indexOf gives -1 when the item is not in hotFilterList, which leaves preClickIndex
            // at -1.
            int index = hotFilterList.indexOf(currectFilter);


            // Another item than the one clicked before: that one is redrawn.
            if (preClickIndex>=0 && !url.equals(hotFilterList.get(preClickIndex).zipPackage)) {
                // The earlier item is redrawn only if its package file now exists, so its download
                // flag appears.
                File file = new File(AppConfig.downloadPath + "/" + AppUtils.getFileName(hotFilterList.get(preClickIndex).zipPackage));
                if (file.exists()) {
                    newFilterAdapter.notifyItemChanged(preClickIndex + newFilterAdapter.getHeaderCount());
                }
            }
            preClickIndex = index;

            //统计packedApk click
            AnalyticsManager.getInstance().promotionClick(promotionControl.getTheRecommandData());
            AnalyticsManager.getInstance().packAppeClick(promotionControl.getTheRecommandData());
            // The flag is true for even list indices such as 0 or 2, and false for odd ones and
            // for -1, since -1 % 2 is -1 in Java.
            AnalyticsManager.getInstance().itemShow(currectFilter, preClickIndex % 2 == 0);

            FilterDownloadActivity.start(getActivity(), currectFilter);
        }
    };


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Load-more: fires once scrolling stops at the bottom, unless a request is already in
            // progress.
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    !recyclerView.canScrollVertically(1)
                    && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }


        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (getActivity() instanceof ScrollAwareActivity) {
                ScrollAwareActivity consumer = (ScrollAwareActivity) getActivity();
                // With preDy 0, dy 5 calls onScrollUp; more positive dy does nothing until a
                // negative dy calls onScrollDown.
                if (dy > 0 && preDy <= 0) {
                    consumer.onScrollUp();
                    preDy = dy;
                }
                if (dy < 0 && preDy >= 0) {
                    consumer.onScrollDown();
                    preDy = dy;
                }
            }


        }
    };
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Requests netPageId, the page after the last one loaded, so a pull appends rather
            // than reloads.
            netFilterDataRequest.requestInfo(netPageId);
            // The promotion data is reloaded along with the list.
            promotionControl.update();  //同时更新推广资源数据
        }
    };


    private NetFilterDataRequest.RequestCallback requestCallback = new NetFilterDataRequest.RequestCallback() {
        @Override
        public void onResponse(FilterDataStruct.NetReturn netReturn) {
            // A failed request shows a toast when items are already listed and the error hints
            // when the list is empty; the spinner is cleared in both cases.
            if (netReturn == null) {  //获取数据失败
                if (hotFilterList.size() > 0 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), R.string.str_net_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    showNetState(false);
                }
                setRefreshing(false);

            } else {
                showNetState(true);

                final List<FilterDataStruct.FilterItem> loadList = netReturn.list;
                // With count 30 and 20 items held, the page is appended and netPageId rises; once
                // 30 are held, later responses add nothing.
                if (loadList != null && hotFilterList.size() < netReturn.count) {  //如果还有更多数据
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hotFilterList.addAll(loadList);
                                newFilterAdapter.addDatas(hotFilterList);
                            }
                        });
                    }
                    // The redraw is delayed instead of run at once; the adapter is updated on the
                    // UI thread before that redraw happens.
                    refreshNewFiltersDelay();

                    netPageId++;
                }
                setRefreshing(false);
            }
        }
    };


    //设置swiperefreshLayout 的刷新状态
    final void setRefreshing(final boolean checkrefreshing) {
        // Posts to the UI thread so any thread can call this; while the fragment is detached the
        // call is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(checkrefreshing);
                }
            });
        }
    }

    /**
     * isNormal true hides both hint texts with INVISIBLE, so they keep their layout space; getView
     * is checked inside the runnable because the view may be gone by then.
     */
    final void showNetState(final boolean isNormal) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        getView().findViewById(R.id.tv_hint).setVisibility(isNormal ? View.INVISIBLE : View.VISIBLE);
                        getView().findViewById(R.id.tv_error_hint).setVisibility(isNormal ? View.INVISIBLE : View.VISIBLE);
                    }
                }

            });
        }
    }

    /**
     * Clears the spinner and hides the error hints 2000 ms later, from a Timer thread that hops to
     * the UI thread.
     */
    final void pretendNetworkRequest() {
        if (getActivity() != null) {
            Timer refreshTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            setRefreshing(false);
                            showNetState(true);
                        }
                    });
                }
            };
            refreshTimer.schedule(timerTask, 2000);
        }
    }

    private void genDebugData(int num) {
        int i;
        for (i = 0; i < num; i++) {

        }
    }


    /**
     * Decides the download flag: true only when a file named after the url exists in
     * AppConfig.downloadPath; a null url gives false.
     */
    final boolean isFilterDownload(String packageUrl) {
        if (packageUrl == null) {
            return false;
        }

        String filePath = AppConfig.downloadPath + "/" + AppUtils.getFileName(packageUrl);
        return new File(filePath).exists();
    }

    /**
     * HeaderRecyclerAdapter subclass; onCreate and onBind handle the filter items.
     */
    static class NewFilterAdapter extends HeaderRecyclerAdapter<FilterDataStruct.FilterItem> {
        final NewFragment fragment;

        public NewFilterAdapter(NewFragment mNewFragment) {
            fragment = mNewFragment;
            // Item height is half the screen width plus item_new_bottom_height: a 1080 px wide
            // screen with a 60 px dimension gives 600 px.
            int anInt = CommonUtil.getDisplayMetrics(fragment.getActivity()).widthPixels / 2
                    + fragment.getResources().getDimensionPixelSize(R.dimen.item_new_bottom_height);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, anInt);
        }

        /**
         * One LayoutParams object is shared by every item root view.
         */
        private RelativeLayout.LayoutParams layoutParams;

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int i) {
            View pVorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_filter_list, parent, false);
            return new HotFilterHolder(this, pVorView);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, FilterDataStruct.FilterItem data) {
            if (holder instanceof HotFilterHolder) {
                HotFilterHolder newFilterHolder = (HotFilterHolder) holder;
                newFilterHolder.rootView.setLayoutParams(layoutParams);

                newFilterHolder.nameView.setText(data.name);
                // If parseColor throws, filterColor stays 0, which is fully transparent.
                int filterColor = 0;
                long updateTime;
                // 颜色解析失败时更新时间也按0处理
                try {
                    filterColor = Color.parseColor(data.color);
                    updateTime = Long.parseLong(data.updateTime);
                } catch (Exception e){
                    updateTime=0;
                }
                newFilterHolder.colorView.setBackgroundColor(filterColor);


                // Filter这个最新的标签
                boolean newerFilterWasAdded=fragment.preFilterUpdateTime != 0
                        && updateTime> fragment.preFilterUpdateTime
                        && !AnalyticsManager.getInstance().getFilterNames().contains(data.name);
                // The label shows only when a stored time exists, the item is newer and
                // AnalyticsManager's names lack it: stored 1000, item 1200 and an unknown name
                // give VISIBLE; both branches set visibility because holders are recycled.
                if (newerFilterWasAdded){
                    newFilterHolder.newHintView.setVisibility(View.VISIBLE);
                }else{
                    newFilterHolder.newHintView.setVisibility(View.INVISIBLE);
                }

                // No display options are passed here, unlike HotFragment, so no loading
                // placeholder is set.
                ImageLoader.getInstance().displayImage(data.image1,
                        newFilterHolder.preview);


                // The item travels in the tag so onClickListener knows which filter was tapped.
                newFilterHolder.preview.setTag(data);
                newFilterHolder.preview.setOnClickListener(fragment.onClickListener);

                // Set in both branches because recycled holders keep the previous item's
                // visibility.
                if (fragment.isFilterDownload(data.zipPackage)) {
                    newFilterHolder.downloadFlag.setVisibility(View.VISIBLE);
                } else {
                    newFilterHolder.downloadFlag.setVisibility(View.INVISIBLE);
                }


            }
        }


        /**
         * Caches the item's views once per holder so onBind does no lookups.
         */
        public static class HotFilterHolder extends RecyclerView.ViewHolder {
            public ImageView preview, downloadFlag,newHintView;
            public View rootView,colorView;
            public TextView nameView;
            final NewFilterAdapter adapter;

            public HotFilterHolder(NewFilterAdapter adapter, View pVorView) {
                super(pVorView);
                this.adapter = adapter;
                rootView = pVorView;
                preview = pVorView.findViewById(R.id.iv_preview);
                colorView=pVorView.findViewById(R.id.v_color_hint);
                nameView = pVorView.findViewById(R.id.tv_name);
                downloadFlag = pVorView.findViewById(R.id.tv_download_flag);
                newHintView=pVorView.findViewById(R.id.iv_new);
            }

        }
    }
}
