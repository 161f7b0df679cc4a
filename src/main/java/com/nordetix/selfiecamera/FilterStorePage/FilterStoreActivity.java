/*
 * Shows the store as four pager pages with a matching tab row, kept in step by selectTab whether
 * the user swipes, taps a tab or presses back. The pager adapter records each fragment it hands
 * out in pages, and the activity later reaches the new-list and sticker fragments through that
 * array, checking for null because a page may not have been created yet. The sticker fragment
 * reports its selection count through onSelectedCountChanged, which drives the delete button.
 * Scroll callbacks hide or show the top bar, and a successful download result closes the store.
 */
package com.nordetix.selfiecamera.FilterStorePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordetix.selfiecamera.activity.BaseActivity;
import com.nordetix.selfiecamera.activity.FilterDownloadActivity;
import com.nordetix.selfiecamera.base.ScrollAwareActivity;
import com.nordetix.selfiecamera.fragment.LocalFilterFragment;
import com.nordetix.selfiecamera.fragment.LocalStickerFragment;
import com.nordetix.selfiecamera.fragment.SelectedCountListener;
import com.nordetix.tf.selfiecamera.R;

/**
 * The filter store: tabs for the hot and new store lists, the downloaded filters and the
 * downloaded stickers. Opened with the extra start_from_main (false from the camera panels).
 */
public class FilterStoreActivity extends BaseActivity implements ScrollAwareActivity, SelectedCountListener {
    static final int PAGE_HOT = 0;
    static final int PAGE_NEW = 1;
    static final int PAGE_LOCAL_FILTER = 2;
    static final int PAGE_LOCAL_STICKER = 3;

    /**
     * Indexed by the PAGE_ constants and filled lazily by instantiateItem, so an entry stays null
     * until the pager first creates that page; getCount returns its length, so adding a tab means
     * growing this array, tabViews and getItem together.
     */
    private final Fragment[] pages = new Fragment[4];
    private ViewPager viewPager;
    private View topBar;
    private TextView deleteSelectedView;
    private TextView[] tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_store);
        topBar = findViewById(R.id.ll_store_top);
        deleteSelectedView = findViewById(R.id.tv_delete_selected);
        deleteSelectedView.setOnClickListener(clickListener);
        findViewById(R.id.ib_back).setOnClickListener(clickListener);
        // Order must match the PAGE_ constants, since a tap on tabViews[i] moves the pager to page
        // i and selectTab highlights index i.
        tabViews = new TextView[]{findViewById(R.id.tv_tab_hot), findViewById(R.id.tv_tab_new),
                findViewById(R.id.tv_tab_local_filter), findViewById(R.id.tv_tab_local_sticker)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(clickListener);
        }

        viewPager = findViewById(R.id.vp_store_pages);
        viewPager.setAdapter(new StorePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager starts on page 0 without calling onPageSelected, so the first tab is
        // highlighted here by hand.
        selectTab(PAGE_HOT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filter was applied: back to the camera or editor.
        if (requestCode == FilterDownloadActivity.REQUEST_DOWNLOAD && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first clears a sticker selection.
        if (viewPager.getCurrentItem() == PAGE_LOCAL_STICKER && pages[PAGE_LOCAL_STICKER] != null
                && ((LocalStickerFragment) pages[PAGE_LOCAL_STICKER]).refreshSelected()) {
            // Back is used up only when refreshSelected returns true; the delete button is then
            // hidden, otherwise the activity closes normally.
            onSelectedCountChanged(0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Remembers the newest filter seen, for the "new" marks of the next visit.
        if (pages[PAGE_NEW] != null) {
            ((NewFragment) pages[PAGE_NEW]).saveNewestFilterUpdateTime();
        }
        super.onDestroy();
    }

    @Override
    public void onScrollDown() {
        topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollUp() {
        topBar.setVisibility(View.GONE);
    }

    @Override
    public void onSelectedCountChanged(int count) {
        if (count > 0) {
            // The count fills the format string, so a count of 3 shows the delete label with 3 in
            // it.
            deleteSelectedView.setText(getString(R.string.store_delete_selected, count));
            deleteSelectedView.setVisibility(View.VISIBLE);
        } else {
            deleteSelectedView.setVisibility(View.GONE);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
            // setSelected drives state drawables, while the text color is set directly: the chosen
            // tab gets the first opaque ARGB value and every other tab opaque white.
            tabViews[i].setTextColor(i == position ? 0xFFFFEB3B : 0xFFFFFFFF);
        }
        // The chrome comes back; a sticker selection does not outlive its tab.
        topBar.setVisibility(View.VISIBLE);
        // The fragment can exist without a view, for example before it is laid out, so
        // refreshSelected runs only when a view is present. Moving from stickers (3) to hot (0)
        // clears the sticker selection.
        if (position != PAGE_LOCAL_STICKER && pages[PAGE_LOCAL_STICKER] != null
                && pages[PAGE_LOCAL_STICKER].getView() != null) {
            ((LocalStickerFragment) pages[PAGE_LOCAL_STICKER]).refreshSelected();
        }
        // Every tab change hides the delete button, even when the sticker tab itself is chosen,
        // because its selection starts empty.
        onSelectedCountChanged(0);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ib_back) {
                onBackPressed();
            } else if (id == R.id.tv_delete_selected) {
                if (pages[PAGE_LOCAL_STICKER] != null) {
                    ((LocalStickerFragment) pages[PAGE_LOCAL_STICKER]).confirmDelete(FilterStoreActivity.this);
                }
            } else {
                for (int i = 0; i < tabViews.length; i++) {
                    if (v == tabViews[i]) {
                        // setCurrentItem fires onPageSelected, and that callback calls selectTab,
                        // so the click does not highlight the tab itself.
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        }
    };

    private class StorePagerAdapter extends FragmentPagerAdapter {
        StorePagerAdapter() {
            // Only the visible page is resumed; the other created pages stay started, not resumed.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_HOT:
                    return new HotFragment();
                case PAGE_NEW:
                    return new NewFragment();
                case PAGE_LOCAL_FILTER:
                    return new LocalFilterFragment();
                default:
                    // The default case covers PAGE_LOCAL_STICKER, and the casts elsewhere rely on
                    // page 1 being a NewFragment and page 3 a LocalStickerFragment.
                    return new LocalStickerFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Also hands back fragments restored by the fragment manager.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Storing the fragment here, not in getItem, keeps pages pointing at the instance the
            // fragment manager actually shows.
            pages[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return pages.length;
        }
    }
}
