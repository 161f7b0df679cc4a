/*
 * Shows up to three images as swipeable pages of a ViewPager, with a row of indicator dots that
 * follows the selected page. Construction inflates the layout, creates three reusable ImageViews
 * tagged 0 to 2, and connects the adapter and page listener to the pager. setShowImage then loads
 * the first photo URLs into those views, refreshes the adapter and rebuilds the dots, and each
 * page selection repaints the dots. A timer is started when the view is attached and cancelled
 * when it is detached.
 */
package com.nordetix.selfiecamera.FilterStorePage;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * combined view of viewPager and dot list.
 */
public class PagerCombinedView extends FrameLayout {
    /**
     * Caps both pages and dots: with five photos, only the first three load and three dots appear.
     */
    private final int MAX_NUM = 3; // max number of viewpager's items.
    private View rootView;
    ViewPager viewPager;
    /**
     * The page views, created once in initView and reused afterwards; each view's tag is its
     * original index.
     */
    List<ImageView> itemList = new ArrayList<ImageView>();
    private List<ImageView> dotList = new ArrayList<ImageView>();
    private View.OnClickListener pagerviewItemClickListener;
    private Timer rollTimer;
    /**
     * Photo URLs as last passed to setShowImage, uncapped; the adapter count is capped by itemList
     * instead.
     */
    List<String> photos = new ArrayList<String>();

    /**
     * Each constructor adds the inflated layout as the only child; field initializers such as
     * pagerAdapter have already run after super, so initView can use them.
     */
    public PagerCombinedView(Context context) {
        super(context);
        addView(onCreateView(context));
    }

    public PagerCombinedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(onCreateView(context));
    }

    public PagerCombinedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(onCreateView(context));
    }

    /**
     * set photo list to show.
     * @param photos list of photos to show.
     */
    public void setShowImage(List<String> photos) {
        this.photos = photos;
        bindData(this.photos);
        // Dots are rebuilt after binding, one per loaded page: one photo gives one dot in a hidden
        // row, and an empty list gives no dots.
        initDotView(Math.min(MAX_NUM, photos.size()));
    }

    /**
     * inflate and initialize the root view.
     */
    private View onCreateView(Context context) {
        // With a null parent the root's own layout attributes are dropped; addView then gives it
        // the frame's default params.
        rootView = LayoutInflater.from(context).inflate(R.layout.pager_combined_view,
                null);
        initView(context, rootView);
        return rootView;
    }

    /**
     * set onclick event for item in the viewPager.
     */
    public void setPagerviewItemClickListener(View.OnClickListener clickListener) {
        pagerviewItemClickListener = clickListener;
        // Applies only to the views in itemList at call time, which the constructors have already
        // created.
        for (ImageView imageView : itemList) {
            imageView.setOnClickListener(pagerviewItemClickListener);
        }
    }

    /**
     * initialize the view.
     */
    private void initView(Context context, View rootView) {
        for (int i = 0; i < MAX_NUM; i++) {
            itemList.add(getImageView(context));
        }
        // Each tag holds its index as an Integer, so a click listener can map the clicked page
        // back to a data position.
        for (int i = 0; i < itemList.size(); i ++) {
            itemList.get(i).setTag(i);
        }
        viewPager = rootView.findViewById(R.id.vp_promotion);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a new timer, and onDetachedFromWindow cancels the current one, so
        // attach and detach must pair.
        loopRollViewPager();
    }

    @Override
    protected void onDetachedFromWindow() {
        rollTimer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * bind data to view and refresh viewPager.
     */
    private void bindData(List<String> list) {
        int imageNum = Math.min(MAX_NUM, list.size());
        for (int i = 0; i < imageNum; i++) {
            // ImageLoader fills the view asynchronously, so the image may appear after the pager
            // refresh below.
            ImageLoader.getInstance().displayImage(list.get(i), itemList.get(i));
        }
        // Makes the pager re-read getCount, which now depends on the new photos list.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * delete item from viewpager.
     */
    public void delete(int index) {
        // Throws if index is outside 0 to itemList.size() - 1; the remaining views keep their
        // original tags.
        itemList.remove(index);
        pagerAdapter.notifyDataSetChanged();
    }

    private ImageView getImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the page while keeping the aspect ratio, cropping what overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    private ImageView getDotImageView(Context context) {
        ImageView imageView = new ImageView(context);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.interval_dot_index);
        // Weight 1 with MATCH_PARENT gives every dot an equal share of the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * bind data to indicator.
     */
    final void highlightDot(int selectedIndex) {
        for (ImageView imageView : dotList) {
            imageView.setImageResource(R.drawable.icon_unselect_dot);
        }
        // selectedIndex must be below dotList.size(); this check only covers the empty list.
        if (dotList.size() != 0) {
            dotList.get(selectedIndex).setImageResource(R.drawable.icon_select_dot);
        }
        // A lone dot is hidden as well, in line with initDotView hiding the row below two pages.
        if (dotList.size() == 1) {
            dotList.get(0).setVisibility(INVISIBLE);
        }
    }

    /**
     * initialize the indicator.
     */
    private void initDotView(int num) {
        Context context = getContext();
        // Clearing both the list and the container lets repeated setShowImage calls rebuild the
        // dots instead of appending to them.
        dotList.clear();
        for (int i = 0; i < num; i++) {
            dotList.add(getDotImageView(context));
        }
        LinearLayout dotLayout = rootView.findViewById(R.id.ll_dot_container);
        dotLayout.removeAllViews();
        for (int i = 0; i < num; i++) {
            dotLayout.addView(dotList.get(i));
        }
        if (num < 2) {
            dotLayout.setVisibility(INVISIBLE);
        } else {
            dotLayout.setVisibility(VISIBLE);
        }
        highlightDot(0);
    }

    /**
     * Runs a timer task every 4 seconds while the view is attached to a window.
     */
    private void loopRollViewPager() {
        rollTimer = new Timer();
        rollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0, 4000);
    }

    /**
     * PageChangeListener
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // position is below getCount, which is at most itemList.size(), so the modulo leaves
            // it unchanged: with three items, page 2 lights dot 2.
            highlightDot(position % itemList.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * PagerAdapter.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        // One page per shown photo, at most one per item view; a delete shrinks the pager.
        @Override
        public int getCount() {
            return Math.min(itemList.size(), photos.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page key is the ImageView itself, because instantiateItem returns the view it
            // added.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is reused, not created, so each index maps to one fixed ImageView.
            int index = position % itemList.size();
            final View view = itemList.get(index);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's own view, which after a delete may no longer sit at position.
            container.removeView((View) object);
        }
    };

}
