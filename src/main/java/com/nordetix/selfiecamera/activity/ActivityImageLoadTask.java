/*
 * Posts the page number and PAGE_SIZE as JSON to the store server's activity/images endpoint on
 * the thread that runs it. It parses the reply's list into ActivityImage objects, then posts a
 * success or failure Runnable to the activity's UI thread.
 */
package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.bean.ActivityImage;
import com.nordetix.selfiecamera.utils.HttpUtil;
import com.nordetix.tf.selfiecamera.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of campaign images from the store server and hands it to the UI thread.
 */
class ActivityImageLoadTask implements Runnable {
    static final int PAGE_SIZE = 10;
    final ActivityActivity activity;
    private final int page;

    ActivityImageLoadTask(ActivityActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        List<ActivityImage> images = null;
        try {
            JSONObject request = new JSONObject();
            request.put("page", page);
            request.put("size", PAGE_SIZE);
            // The URL is the store_base_url string with activity/images appended. A null reply
            // counts as a failure.
            String reply = HttpUtil.post(activity.getString(R.string.store_base_url) + "activity/images", request.toString());
            if (reply != null) {
                JSONArray list = new JSONObject(reply).getJSONArray("list");
                images = new ArrayList<ActivityImage>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    // A missing image field throws and fails the whole page. tag uses optString,
                    // so an item without a tag is still kept.
                    images.add(new ActivityImage(item.getString("image"), item.optString("tag")));
                }
            }
        } catch (JSONException e) {
            // A malformed reply or item discards any partial list, so the UI only ever gets a
            // whole page or a failure.
            images = null;
        }
        if (images == null) {
            activity.runOnUiThread(new LoadFailedRunnable(this));
        } else {
            activity.runOnUiThread(new ActivityImagesLoadedRunnable(activity, images));
        }
    }
}
