/*
 * Filter picker page: a horizontal RecyclerView of every filter from FilterManager, where a click
 * toggles a filter's collected state and a selection applies it. Selections go to the host
 * activity when it implements FilterListSelectListener; otherwise the fragment sets
 * FilterManager's current filter and logs the use itself. Listeners are added to FilterManager and
 * MessageDeliverHelper in onViewCreated and removed in onDestroyView. FilterManager's change
 * callback and the message listener both mark the changed filter selected and scroll to it. The
 * helper classes in this package keep a reference back to this fragment so they can reach
 * filterList and imageOptions.
 */
package com.nordetix.selfiecamera.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterChangeListener;
import com.nordetix.selfiecamera.bean.FilterConfig;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.analytics.FilterEventTracker;
import com.nordetix.selfiecamera.analytics.StickerEventTracker;
import com.nordetix.selfiecamera.selection.ClickCallback;
import com.nordetix.selfiecamera.selection.ItemClickListener;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.selfiecamera.utils.AnalyticsManager;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.selfiecamera.utils.ViewUtils;
import com.nordetix.tf.selfiecamera.R;
import com.umeng.fb.util.Log;

import java.util.List;

public class FilterListFragment extends BaseFragment implements View.OnClickListener,FilterChangeListener, ItemClickListener,ClickCallback{
    /**
     * Package-visible so the helper listeners can reach it; null until onViewCreated runs
     * setupViews.
     */
    RecyclerView filterList;

    private PageSwitchListener pageListener;
    private FilterListSelectListener selectListener;

    private RecyclerView.OnScrollListener scrollListener;
    private LinearLayoutManager layoutManager;

    private final int NO_POSITION = -1;
    /**
     * Shared by the adapter for every preview: disk cache, EXIF rotation, RGB_565 bitmaps (2 bytes
     * a pixel instead of 4) and the default image for empty, failed and loading states.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).
            considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.ic_imageload_default)
            .showImageOnFail(R.drawable.ic_imageload_default)
            .showImageOnLoading(R.drawable.ic_imageload_default)
            .build();
    private MessageListener messageListener;
    /**
     * Passed as the second argument to setCurrentFilter; the back-category button resets it to
     * null.
     */
    private FilterConfig pendingFilter;

    /**
     * Both listeners are built here, before any view exists; the message listener is only
     * registered later, in onViewCreated.
     */
    public FilterListFragment(){
        this.messageListener = new FilterListMessageListener(this);
        this.scrollListener = new FilterListScrollListener(this);
    }

    public static Fragment newInstance() {
        return new FilterListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The two checks are independent; since FilterListSelectListener extends
        // PageSwitchListener, an activity implementing it fills both fields.
        if(activity instanceof PageSwitchListener) {
            this.pageListener = (PageSwitchListener) activity;
        }
        if(activity instanceof FilterListSelectListener) {
            this.selectListener = (FilterListSelectListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onOrientationChanged(int orientationStyle) {
        super.onOrientationChanged(orientationStyle);
        // Only rows currently attached as children are rotated here; rows bound later get their
        // rotation in the adapter's bindSelectableHolder.
        if(filterList!=null&&filterList.getVisibility()==View.VISIBLE){
            Log.e(getTag(), "screen orientation changed and need controll");
            for (int i=0;i<filterList.getChildCount();i++){
                View view =  filterList.getChildAt(i).findViewById(R.id.rela_preview);
                if(view!=null){
                    ViewUtils.rotateWithScreen(view);
                }
            }
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_list_org, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TouchConsumeListener returns true for every event, so touches on empty parts of this
        // page do not fall through to views below.
        view.setOnTouchListener(new TouchConsumeListener(this));
        setupViews(view);
        FilterManager.addListener(this);
        MessageDeliverHelper.getInstance().addListener(messageListener);
    }

    private void setupViews(View view) {
        view.findViewById(R.id.ib_back_cate).setOnClickListener(this);
        filterList = view.findViewById(R.id.rcv_filters);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(layoutManager);
        // The scroll listener turns the adapter's enabled flag off on each scroll-state change.
        filterList.setOnScrollListener(scrollListener);

        view.findViewById(R.id.ib_menu_back).setOnClickListener(this);

        List<Filter> filters=FilterManager.getAllFilters();
        FilterListAdapter adapter = new FilterListAdapter(
        		this,
        		getActivity(), filterList,filters);
        adapter.setSelectionListener(this);
        adapter.setClickListener(this);
        filterList.setAdapter(adapter);

        view.findViewById(R.id.ib_store).setOnClickListener(this);
    }


    @Override
    public void onItemClick(int position, SingleSelectAdapter adapter) {
        // Toggles the collected state; collected filters move to the front of the list
        Filter filter = (Filter) adapter.getItem(position);
        // Example, collecting the filter at position 3: the badge is shown and animated, the name
        // is added and saved, the filter is moved to index 0 and the adapter is told that 3 moved
        // to 0. Uncollecting saves first, hides the badge, then reports a move to whatever index
        // moveToBack returns.
        if (!com.nordetix.selfiecamera.bean.FilterManager.getInstance().isFilterEnabled(filter)) {
            setCollectedState(position, true);
            com.nordetix.selfiecamera.bean.FilterManager.getInstance().addFilterName(filter.getName());
            com.nordetix.selfiecamera.bean.FilterManager.getInstance().saveFilterNames(getContext());
            com.nordetix.selfiecamera.bean.FilterManager.getInstance().moveToFront(position);
            adapter.notifyItemMoved(position, 0);
            FilterEventTracker.logFilterCollected();
        }else {
            com.nordetix.selfiecamera.bean.FilterManager.getInstance().removeFilterName(filter.getName());
            com.nordetix.selfiecamera.bean.FilterManager.getInstance().saveFilterNames(getContext());
            setCollectedState(position, false);
            adapter.notifyItemMoved(position, com.nordetix.selfiecamera.bean.FilterManager.getInstance().moveToBack(position));
        }
    }

    private void clearPendingFilter() {
        this.pendingFilter = null;
    }

    /**
     * Looks the holder up by adapter position, so both callers run it before reporting the move;
     * the animator only runs when the badge is shown, and removal hides it at once with GONE.
     */
    private void setCollectedState(int position, boolean isCollected) {
        FilterListViewHolder holder = (FilterListViewHolder) filterList.findViewHolderForAdapterPosition(position);
        holder.collectedView.setVisibility(isCollected ? View.VISIBLE:View.GONE);
        if (isCollected) {
            Animator animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.filter_collected_animator);
            animator.setTarget(holder.collectedView);
            animator.start();
        }
    }

    @Override
    public void onItemSelected(int position, SingleSelectAdapter adapter) {
        // Ignores callbacks from other adapters and those arriving while the fragment is detached
        // from its activity.
        if (!(adapter instanceof FilterListAdapter) || getActivity() == null) {
            return ;
        }

        Filter selectedFilter = (Filter) adapter.getItem(position);
        // Corrupted filters are not applied and produce no callback.
        if (!selectedFilter.isCorrupted()) {
            if (selectListener != null) {
                selectListener.onFilterSelected(selectedFilter);
            } else {
                com.nordetix.selfiecamera.bean.FilterManager.setCurrentFilter(selectedFilter, pendingFilter);
                FilterEventTracker.logFilterApplied();
                FilterEventTracker.logFilterUsed(selectedFilter.getName());
            }
        }
    }

    @Override
    public void onFilterChanged(boolean successed,Filter filter, FilterConfig message) {
        // indexOf returns -1 when the filter is not in the list, and that value is passed on to
        // setItemSelected and scrollToPosition unchanged.
        int position = FilterManager.getAllFilters().indexOf(filter);
        ((SingleSelectAdapter)filterList.getAdapter()).setItemSelected(position,true);
        filterList.scrollToPosition(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FilterManager.removeListener(this);
        MessageDeliverHelper.getInstance().removeListener(messageListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_menu_back:
                if (pageListener != null) {
                    pageListener.onPageSelected(0);
                }
                StickerEventTracker.logMenuClosed();
                break;
            case R.id.ib_back_cate:
                // The back-category button only drops the pending filter.
                clearPendingFilter();
                break;
            case R.id.ib_store:
            	FilterEventTracker.logStoreOpened();
            	openFilterStore();
        }
    }
    
    private void openFilterStore() {
    	// Records this activity as the current analytics page before the store opens; the message
    	// listener sets it back to MainActivity's name when a USE_FILTER message arrives.
    	AnalyticsManager.getInstance().setCurrentPage(getActivity().getClass().getSimpleName());
    	Intent intent = new Intent(getActivity(), FilterStoreActivity.class);
    	intent.putExtra("start_from_main", false);
    	getActivity().startActivity(intent);
    }

}
