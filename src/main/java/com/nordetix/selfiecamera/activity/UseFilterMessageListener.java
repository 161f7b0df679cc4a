/*
 * Listens for USE_FILTER messages. It looks up the filter named in the event data and, when one is
 * found, applies it to ImagePostProductionActivity and brings that activity back to the top of the
 * task.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Intent;

import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.MessageListener;

class UseFilterMessageListener implements MessageListener {
    final ImagePostProductionActivity activity;

    UseFilterMessageListener(ImagePostProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMessage(MessageEvent event) {
        if (event.tag == MessageDeliverHelper.MessageTag.USE_FILTER) {
            String filterId = (String) event.data;
            // The manager is initialised before the lookup, so findFilterByName searches loaded
            // filters. An unknown name does nothing.
            FilterManager.getInstance().init(activity);
            Filter filter = FilterManager.findFilterByName(filterId);
            if (filter != null) {
                activity.setFilter(filter);
                Intent intent = new Intent(activity, ImagePostProductionActivity.class);
                // CLEAR_TOP finishes the activities above an existing instance instead of stacking
                // a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
        // Returns false for every message, whatever its tag.
        return false;
    }
}
