/*
 * Shows a single-column list of filter previews that NetFilterDataRequest fetches page by page,
 * with pull-to-refresh and a load-more request when the list is scrolled to its end. onCreateView
 * builds the views, then requests page netPageId. requestCallback appends each page to
 * hotFilterList on the UI thread and advances netPageId until the list holds netReturn.count
 * items. HotFilterAdapter reads hotFilterList and imageOptions straight from the fragment, so
 * every list change must be followed by a notify on the adapter. A tap on a preview opens
 * FilterDownloadActivity with the item kept in the view's tag, and changes of scroll direction are
 * passed to a ScrollAwareActivity host.
 */
package com.nordetix.selfiecamera.FilterStorePage;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct;
import com.nordetix.selfiecamera.FilterStorePage.net.NetFilterDataRequest;
import com.nordetix.selfiecamera.activity.FilterDownloadActivity;
import com.nordetix.selfiecamera.base.ScrollAwareActivity;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HotFragment extends Fragment {

    /**
     * Backing list of HotFilterAdapter; it only grows, by whole pages, and it is changed only
     * inside a runOnUiThread runnable.
     */
    List<FilterDataStruct.FilterItem> hotFilterList = new ArrayList<>();  //通过网络获取

    NetFilterDataRequest netFilterDataRequest;

    /**
     * Next page to request; it starts at 1 and rises by one after each response that adds items,
     * so pull-to-refresh and load-more both fetch the page after the last one loaded.
     */
    int netPageId = 1;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    DisplayImageOptions imageOptions;

    /**
     * Last dy that fired a direction callback; it changes only when the sign flips, so each change
     * of direction is reported once.
     */
    int preDy;  //上个记录的scroll值

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_hot, container, false);
        genDebugData(10);
        initView(view);
        // Assigned after initView; the adapter only reads it in onBindViewHolder, where it adds
        // the icon_default3 placeholder shown while an image loads.
        imageOptions = AppUtils.createDisplayOptionsBuilder().showImageOnLoading(R.drawable.icon_default3).build();

        // requestCallback receives every result of this request object; the first request goes out
        // at once for page 1.
        netFilterDataRequest = new NetFilterDataRequest(getContext(), requestCallback, 1);
        netFilterDataRequest.requestInfo(netPageId);

        return view;
    }

    /**
     * 初始化基本控件
     */
    private void initView(View mView) {
        recyclerView = mView.findViewById(R.id.rv_hot_wall);
        // A span count of 1 gives one preview per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setAdapter(new HotFilterAdapter(this));

        swipeRefreshLayout = mView.findViewById(R.id.srl_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The spinner shows from the start; requestCallback clears it on the first response,
        // whether or not it failed.
        swipeRefreshLayout.setRefreshing(true);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The preview carries its FilterItem as tag; its detail screen downloads it.
            FilterDownloadActivity.start(getActivity(), (FilterDataStruct.FilterItem) v.getTag());
        }
    };


    /**
     * Clears the spinner and hides the error hints 2000 ms later, from a Timer thread that hops to
     * the UI thread; it never touches hotFilterList.
     */
    final void pretendNetworkRequest() {
        Timer refreshTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRefreshing(false);
                            showNetState(true);
                        }

                    });
                }

            }
        };
        refreshTimer.schedule(timerTask, 2000);
    }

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
     * is checked inside the runnable because the view may be gone by the time it runs.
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


    private void genDebugData(int num) {
        int i;
        for (i = 0; i < num; i++) {

        }
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Requests netPageId, which after a successful load is already the next page, so a
            // pull appends that page instead of reloading page 1.
            netFilterDataRequest.requestInfo(netPageId);
        }
    };


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Load-more: fires once scrolling stops and the list cannot move further down; the
            // isRefreshing check keeps a second request from starting while one is pending.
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
                // With preDy 0, dy 5 calls onScrollUp and stores 5; dy 3 then does nothing; dy -2
                // calls onScrollDown and stores -2.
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
                // Appends only while the list is short of the server's total: with count 30 and 20
                // items held, the page is added and netPageId rises; once 30 are held, further
                // responses add nothing and the page number stays.
                if (loadList != null && hotFilterList.size() < netReturn.count) {
                    netPageId++;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list the adapter reads changes on the UI thread, together
                                // with the notify.
                                hotFilterList.addAll(loadList);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                }
                setRefreshing(false);
            }
        }
    };


    /**
     * Keeps no data of its own: the item count and each bound item come from the fragment's
     * hotFilterList.
     */
    static class HotFilterAdapter extends RecyclerView.Adapter<HotFilterAdapter.HotFilterHolder> {
        final HotFragment fragment;

        HotFilterAdapter(HotFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public HotFilterHolder onCreateViewHolder(ViewGroup parent, int i) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_filter_list, parent, false);
            return new HotFilterHolder(this, root);
        }

        @Override
        public void onBindViewHolder(HotFilterHolder holder, int position) {
            FilterDataStruct.FilterItem item = fragment.hotFilterList.get(position);
            ImageLoader.getInstance().displayImage(item.image2,
                    holder.preview,
                    fragment.imageOptions);

            // The item travels in the tag so the shared onClickListener can tell which filter was
            // tapped.
            holder.preview.setTag(item);
            holder.preview.setOnClickListener(fragment.onClickListener);
        }

        @Override
        public int getItemCount() {
            return fragment.hotFilterList.size();
        }

        public static class HotFilterHolder extends RecyclerView.ViewHolder {
            public ImageView preview;
            final HotFilterAdapter adapter;

            public HotFilterHolder(HotFilterAdapter adapter, View pVorView) {
                super(pVorView);
                this.adapter = adapter;
                preview = pVorView.findViewById(R.id.iv_preview);
            }

        }
    }
}
