/*
 * Applies one fetched page of images to the activity's image adapter. When the page comes back
 * short, it ends paging and shows a toast. It then clears the activity's isLoading flag in every
 * case.
 */
package com.nordetix.selfiecamera.activity;

import android.widget.Toast;

import com.nordetix.selfiecamera.bean.ActivityImage;
import com.nordetix.selfiecamera.utils.ToastUtil;
import com.nordetix.tf.selfiecamera.R;

import java.util.List;

class ActivityImagesLoadedRunnable implements Runnable {
    final ActivityActivity activity;
    private List<ActivityImage> images;

    public ActivityImagesLoadedRunnable(ActivityActivity activityActivity, List<ActivityImage> images) {
        this.activity = activityActivity;
        this.images = images;
    }

    @Override
    public void run() {
        // A null list adds nothing and leaves the footer in place, but still falls through to
        // clear isLoading.
        if (images != null) {
            ActivityImageAdapter adapter = (ActivityImageAdapter) activity.recyclerView.getAdapter();
            adapter.addImages(images);
            // A page with fewer than 10 images is the last one
            if (images.size() < ActivityImageLoadTask.PAGE_SIZE) {
                adapter.finishLoading(activity.recyclerView);
                ToastUtil.show(activity.getApplicationContext(), R.string.no_more_activity_image, Toast.LENGTH_SHORT);
            }
        }
        activity.isLoading = false;
    }
}
