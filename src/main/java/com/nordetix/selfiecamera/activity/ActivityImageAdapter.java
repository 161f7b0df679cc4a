/*
 * Feeds a RecyclerView with a growing list of tagged images plus one trailing progress row that
 * stays until finishLoading is called. Callers append pages with addImages, which signals an
 * insert at the old end, so the footer slides below the new rows. finishLoading sets
 * loadingFinished and signals removal of the footer slot. getItemCount and getItemViewType both
 * depend on images.size(): while loading, the index equal to that size is the footer, and once
 * loading is finished that index no longer exists. Images are drawn through the shared ImageLoader
 * with memory and disk caching and one placeholder for loading, failure and empty URL.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.bean.ActivityImage;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

class ActivityImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; only the position equal to images.size() uses loadingViewType.
     */
    private int normalViewType = 0;
    private int loadingViewType = 1;
    private boolean loadingFinished = false;
    /**
     * Three stroke colours from resources, cycled across rows by position.
     */
    private int[] borderColors;
    private List<ActivityImage> images;
    /**
     * RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
     * alpha.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.ic_activity_image_loading)
            .showImageOnFail(R.drawable.ic_activity_image_loading)
            .showImageOnLoading(R.drawable.ic_activity_image_loading)
            .build();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    final ActivityActivity activity;

    public ActivityImageAdapter(ActivityActivity activity, Context context) {
        this(activity, new ArrayList<ActivityImage>(), context);
    }

    public ActivityImageAdapter(ActivityActivity activity, List<ActivityImage> images, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The list is stored as given, not copied, so addImages also writes into the caller's
        // list.
        this.images = images;
        borderColors = new int[]{
                context.getResources().getColor(R.color.tag_text_bg_stroke_normal1),
                context.getResources().getColor(R.color.tag_text_bg_stroke_normal2),
                context.getResources().getColor(R.color.tag_text_bg_stroke_normal3)
        };
    }

    @Override
    public int getItemCount() {
        int count = images.size();
        // One extra item for the loading footer until loading is finished
        return loadingFinished ? count : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 images, positions 0 to 4 are images and 5 is the footer; after finishLoading
        // getItemCount is 5, so position 5 is never requested.
        return position == images.size() ? loadingViewType : normalViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == normalViewType) {
            ActivityImage activityImage = images.get(position);
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            imageHolder.title.setText(activityImage.getTag());
            // Colours repeat every three rows, so position 4 takes borderColors[1].
            imageHolder.title.setTextColor(borderColors[position % borderColors.length]);
            imageLoader.displayImage(activityImage.getImageUrl(), imageHolder.image, displayOptions);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == normalViewType) {
            View itemView = inflater.inflate(R.layout.listitem_activity_image, parent, false);
            holder = new ImageViewHolder(this, itemView);
        } else if (viewType == loadingViewType) {
            View itemView = inflater.inflate(R.layout.listitem_activity_image_loading, parent, false);
            holder = new LoadingViewHolder(this, itemView);
        }
        return holder;
    }

    public void addImages(List<ActivityImage> images) {
        this.images.addAll(images);
        // Adding 3 images to 5 makes the size 8, so the insert starts at 5 with count 3, which is
        // where the footer used to be.
        notifyItemRangeInserted(this.images.size() - images.size(), images.size());
    }

    public void finishLoading(RecyclerView recyclerView) {
        loadingFinished = true;
        // Once the flag is set, getItemCount returns images.size(), which is exactly the index the
        // footer occupied.
        recyclerView.getAdapter().notifyItemRemoved(getItemCount());
    }

    public boolean isLoadingFinished() {
        return loadingFinished;
    }
}
