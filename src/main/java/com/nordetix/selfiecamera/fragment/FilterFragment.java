/*
 * Hosts the filter, shape and beauty tabs above the camera. The filter list is fed by
 * FilterAdapter. Taps collect or uncollect a filter and move it in FilterManager's order.
 * Selection either goes to a host that implements FilterSelectListener or is applied through
 * FilterManager. The shape slider and skin level selector pass their values to com.faceunity.a.a()
 * through helper listener classes. One shared instance is kept in a static field. Listeners
 * registered in onViewCreated are removed in onDestroyView, and the host's callbacks are dropped
 * in onDetach.
 */
package com.nordetix.selfiecamera.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nordetix.selfiecamera.FilterStorePage.FilterStoreActivity;
import com.nordetix.selfiecamera.analytics.BeautyEventTracker;
import com.nordetix.selfiecamera.analytics.FilterEventTracker;
import com.nordetix.selfiecamera.analytics.StickerEventTracker;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterChangeListener;
import com.nordetix.selfiecamera.bean.FilterConfig;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.selection.ClickCallback;
import com.nordetix.selfiecamera.selection.ItemClickListener;
import com.nordetix.selfiecamera.selection.SingleSelectAdapter;
import com.nordetix.selfiecamera.utils.AnalyticsManager;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.selfiecamera.utils.ViewUtils;
import com.nordetix.selfiecamera.widget.OnSkinLevelSelectListener;
import com.nordetix.selfiecamera.widget.SkinLevelSelectView;
import com.nordetix.tf.selfiecamera.R;
import com.umeng.fb.util.Log;


public class FilterFragment extends BaseFragment implements View.OnClickListener, FilterChangeListener,
        ItemClickListener, ClickCallback {
    /**
     * Caches previews on disk, decodes them as RGB_565 and uses one default image while loading,
     * on an empty URI and on failure.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.ic_imageload_default)
            .showImageOnFail(R.drawable.ic_imageload_default).showImageOnLoading(R.drawable.ic_imageload_default).build();
    /**
     * Package-visible so FilterMessageListener, FilterScrollListener and NotifyDataRunnable can
     * reach the list; it is null until initViews runs.
     */
    RecyclerView recyclerView;
    /**
     * Created when the class loads, and getInstance always returns this object.
     */
    private static FilterFragment instance = new FilterFragment();
    private OnSkinLevelSelectListener skinLevelListener = new SkinLevelCallback(this);
    private SeekBar.OnSeekBarChangeListener shapeSeekBarListener = new ShapeSeekBarListener(this);
    private MessageListener messageListener = new FilterMessageListener(this);
    private RecyclerView.OnScrollListener scrollListener = new FilterScrollListener(this);
    private final int defaultIndex = -1;
    /**
     * Passed to FilterManager.setCurrentFilter when no FilterSelectListener host is attached.
     */
    private FilterConfig filterParams;
    private PageSwitchListener activityCallback;
    private SeekBar shapeSeekBar;
    /**
     * Holds the last value given to setFilterSelected, so onResume can apply it to a view made
     * later.
     */
    private boolean selected;
    private LinearLayoutManager layoutManager;
    private FilterSelectListener selectListener;

    public FilterFragment() {
    }

    public static FilterFragment getInstance() {
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each callback is kept only if the host implements that interface, and both are
        // null-checked before use.
        if (activity instanceof PageSwitchListener) activityCallback = (PageSwitchListener) activity;
        if (activity instanceof FilterSelectListener) selectListener = (FilterSelectListener) activity;

    }

    @Override
    public void onDetach() {
        // The shared instance outlives its host, so it lets go of the host's callbacks.
        activityCallback = null;
        selectListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onOrientationChanged(int screenOrientation) {
        super.onOrientationChanged(screenOrientation);
        // Only rows attached at this moment are rotated; rows bound later take their angle from
        // OrientationUtils in FilterAdapter.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            Log.e(getTag(), "screen orientation changed and need controll");
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View subView = recyclerView.getChildAt(i).findViewById(R.id.rela_preview);
                if (subView != null) {
                    ViewUtils.rotateWithScreen(subView);
                }

            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_filter_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Both registrations are undone in onDestroyView, so they are tied to the view's lifetime.
        FilterManager.addListener(this);
        MessageDeliverHelper.getInstance().addListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a selection that was set while no view existed.
        setFilterSelected(selected);
    }

    /**
     * The flag is always stored, so a call before onViewCreated is applied by onResume.
     */
    public void setFilterSelected(boolean selected) {
        this.selected = selected;
        if (getView() != null) {
            getView().findViewById(R.id.ll_root_view).setSelected(selected);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The seek bar is enabled when com.faceunity.a.a().f() is false, and shapeSeekBar must
            // already exist, so this needs initViews to have run.
            boolean enableShape = !com.faceunity.a.a().f();
            shapeSeekBar.setEnabled(enableShape);
            if (enableShape) {
                // Pushes the slider's level again when the tab is shown, for example progress 40
                // gives 0.4.
                com.faceunity.a.a().b(shapeSeekBar.getProgress() / 100.0f);
                applyAlpha(true);
            } else {
                applyAlpha(false);
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void applyAlpha(boolean enable) {
        if (getActivity() != null && getView() != null) {
            // A disabled slider and its title are drawn at half opacity, an enabled one at full
            // opacity.
            float alpha = enable ? 1.0f : 0.5f;
            shapeSeekBar.setAlpha(alpha);
            getView().findViewById(R.id.tv_adjust_shape_title).setAlpha(alpha);
        }
    }

    private void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.rcv_filters);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The scroll listener turns off the adapter's checked-state flag on any scroll state
        // change.
        recyclerView.setOnScrollListener(scrollListener);
        contentView.findViewById(R.id.ib_menu_back).setOnClickListener(this);
        FilterAdapter adapter = new FilterAdapter(this, getActivity(), recyclerView, FilterManager.getAllFilters());
        adapter.setSelectionListener(this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        final SkinLevelSelectView beautySelector = contentView.findViewById(R.id.beauty_selector);
        // The selector takes a whole level, so com.faceunity.a.a().d() is rounded, for example 2.6
        // becomes 3.
        beautySelector.setLevel(Math.round(com.faceunity.a.a().d()));
        beautySelector.setOnSelectListener(skinLevelListener);
        shapeSeekBar = contentView.findViewById(R.id.sb_shape);
        // The listener is set before setProgress, so setting the progress can fire
        // onProgressChanged and write the level back to both targets.
        shapeSeekBar.setOnSeekBarChangeListener(shapeSeekBarListener);
        // Turns the stored level into 0..100 steps, for example 0.37 gives progress 37.
        shapeSeekBar.setProgress(Math.round(com.faceunity.a.a().e() * 100));


        contentView.findViewById(R.id.ib_store).setOnClickListener(this);
        contentView.findViewById(R.id.iv_filter).setOnClickListener(this);
        contentView.findViewById(R.id.iv_shape).setOnClickListener(this);
        contentView.findViewById(R.id.iv_beauty).setOnClickListener(this);
    }


    @Override
    public void onItemClick(int position, SingleSelectAdapter adapter) {
        Filter filter = (Filter) adapter.getItem(position);
        // A tap toggles collection: filters that are not enabled are collected, and enabled ones
        // are removed.
        boolean collectNew = !FilterManager.getInstance().isFilterEnabled(filter);
        if (collectNew) {
            // The icon is set before moveToFront, because the holder is found by its position
            // before the move.
            setCollectedIconVisible(position, true);
            FilterManager.getInstance().addFilterName(filter.getName());
            FilterManager.getInstance().saveFilterNames(getContext());
            // Reorders FilterManager's list first, then tells the adapter the row went from
            // position to 0, so both agree on the order.
            FilterManager.getInstance().moveToFront(position);
            adapter.notifyItemMoved(position, 0);
            FilterEventTracker.logFilterCollected();
        } else {
            FilterManager.getInstance().removeFilterName(filter.getName());
            // Saves right after removing the name, so the stored names match the list before any
            // reordering.
            FilterManager.getInstance().saveFilterNames(getContext());
            setCollectedIconVisible(position, false);
            // moveToBack returns the filter's new index, which becomes the target of the adapter
            // move.
            adapter.notifyItemMoved(position, FilterManager.getInstance().moveToBack(position));

        }
    }

    private void setCollectedIconVisible(int position, boolean visible) {
        FilterItemViewHolder holder = (FilterItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        // Hides with GONE, unlike the adapter's INVISIBLE, and plays the collected animation only
        // when showing.
        holder.collectedView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            Animator animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.filter_collected_animator);
            animator.setTarget(holder.collectedView);
            animator.start();
        }
    }

    @Override
    public void onItemSelected(int position, SingleSelectAdapter adapter) {
        // Applies only to FilterAdapter selections and only while attached to an activity.
        if (adapter instanceof FilterAdapter && getActivity() != null) {
            Filter filter = (Filter) adapter.getItem(position);
            // Corrupted filters are ignored, so selecting one changes nothing.
            if (!filter.isCorrupted()) {
                // A host that implements FilterSelectListener takes over the filter; otherwise it
                // is applied here and logged as both applied and used.
                if (selectListener != null) {
                    selectListener.onFilterClick(filter);
                } else {
                    FilterManager.setCurrentFilter(filter, filterParams);
                    FilterEventTracker.logFilterApplied();
                    FilterEventTracker.logFilterUsed(filter.getName());
                }
            }
        }
    }

    @Override
    public void onFilterChanged(boolean filterResChanged, Filter f, FilterConfig lastFilterConfig) {
        // If f is not in the list, indexOf gives -1, and that value is passed on as is.
        int position = FilterManager.getAllFilters().indexOf(f);
        ((SingleSelectAdapter) recyclerView.getAdapter()).setItemSelected(position, true);
        // Scrolls so the newly selected filter is on screen, for example after another screen
        // changed the filter.
        recyclerView.scrollToPosition(position);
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
                BeautyEventTracker.logMenuBackClicked();
                // Page 0 is asked for through the host callback, which is null when the host is
                // not a PageSwitchListener or after onDetach.
                if (activityCallback != null) activityCallback.onPageSelected(0);
                StickerEventTracker.logMenuClosed();
                break;
            case R.id.ib_store:
                FilterEventTracker.logStoreOpened();
                openFilterStore();
                break;
            case R.id.iv_filter:
                // getView may be null, so each show method checks the root before touching it.
                showFilterTab(getView());
                break;
            case R.id.iv_shape:
                BeautyEventTracker.logShapeTabClicked();
                showShapeTab(getView());
                break;
            case R.id.iv_beauty:
                BeautyEventTracker.logBeautyTabClicked();
                showBeautyTab(getView());
                break;
        }

    }

    /**
     * Each tab method selects its own icon and shows its own panel, and sets the other two to
     * INVISIBLE so the panels keep their place in the layout.
     */
    private void showFilterTab(View rootView) {
        if (rootView != null) {
            rootView.findViewById(R.id.iv_filter).setSelected(true);
            rootView.findViewById(R.id.iv_shape).setSelected(false);
            rootView.findViewById(R.id.iv_beauty).setSelected(false);
            rootView.findViewById(R.id.layout_filter_list).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_shape_adjust).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.layout_beauty_adjust).setVisibility(View.INVISIBLE);
        }

    }

    private void showShapeTab(View rootView) {
        if (rootView != null) {
            rootView.findViewById(R.id.iv_filter).setSelected(false);
            rootView.findViewById(R.id.iv_shape).setSelected(true);
            rootView.findViewById(R.id.iv_beauty).setSelected(false);
            rootView.findViewById(R.id.layout_filter_list).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.layout_shape_adjust).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_beauty_adjust).setVisibility(View.INVISIBLE);
        }

    }

    private void showBeautyTab(View rootView) {
        if (rootView != null) {
            rootView.findViewById(R.id.iv_filter).setSelected(false);
            rootView.findViewById(R.id.iv_shape).setSelected(false);
            rootView.findViewById(R.id.iv_beauty).setSelected(true);
            rootView.findViewById(R.id.layout_filter_list).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.layout_shape_adjust).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.layout_beauty_adjust).setVisibility(View.VISIBLE);
        }

    }

    private void openFilterStore() {
        // Records the host activity's simple class name as the store's source before the store is
        // launched.
        AnalyticsManager.getInstance().recordSource(getActivity().getClass().getSimpleName());
        Intent intent = new Intent(getActivity(), FilterStoreActivity.class);
        // start_from_main is false because the store is opened from this panel.
        intent.putExtra("start_from_main", false);
        getActivity().startActivity(intent);
    }

}
