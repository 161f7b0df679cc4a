/*
 * A ViewPager adapter for GuideActivity's guide pages. Each position gets an ImageView inflated
 * from listitem_guide that shows the drawable at that index of activity.pages, and the page count
 * follows that array's length.
 */
package com.nordetix.selfiecamera.activity;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetix.tf.selfiecamera.R;

import java.util.HashMap;
import java.util.Map;

class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;
    /**
     * Maps each position to its live page view, so destroyItem can remove exactly the view it
     * added. An entry exists only between instantiateItem and destroyItem.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key object, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return activity.pages.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached entry and detaches its view in one step, which keeps the cache
        // limited to attached pages.
        container.removeView(viewCache.remove(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ImageView guideImage = (ImageView) inflater.inflate(R.layout.listitem_guide, container, false);
        guideImage.setImageResource(activity.pages[position]);
        viewCache.put(position, guideImage);
        container.addView(guideImage);
        return guideImage;
    }
}
