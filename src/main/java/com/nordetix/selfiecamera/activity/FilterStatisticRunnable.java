/*
 * Reports one filter resource to the statistics endpoint: its name, platform, parent type and id
 * go into a JSON object, and HttpUtil.post sends the object's text.
 */
package com.nordetix.selfiecamera.activity;

import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.selfiecamera.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FilterStatisticRunnable implements Runnable {
    final FilterDownloadActivity activity;
    final FilterItem item;

    FilterStatisticRunnable(FilterDownloadActivity activity, FilterItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        JSONObject object = new JSONObject();
        // If a put throws, the stack trace is printed and the fields added so far are still
        // posted.
        try {
            object.put("name", item.name);
            object.put("platform", item.platform);
            object.put("parentType", item.parentType);
            object.put("resourceId", item.id);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        HttpUtil.post("http://stats.example/api/statistic/resource/addStatisticResource.json", object.toString());
    }
}
