package com.nordetix.selfiecamera.FilterStorePage.net;

import android.content.Context;
import android.util.Log;

import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.NetReturn;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.HttpUtil;
import com.nordetix.tf.selfiecamera.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the store server for one page of the hot (listType 1) or new (listType 2) filter list.
 */
public class NetFilterDataRequest {
    /**
     * Items per page: page n covers items (n-1)*10+1 to n*10, so page 2 gives 11 to 20.
     */
    static final int PAGE_SIZE = 10;

    String requestURL;
    RequestCallback requestCallback;
    private final int listType;

    public NetFilterDataRequest(Context context, RequestCallback requestCallback, int listType) {
        this.requestCallback = requestCallback;
        this.listType = listType;
        this.requestURL = context.getString(R.string.store_base_url) + "store/filters";
    }

    /**
     * Body of a page request; minId is the page number, counted from 1.
     */
    JSONObject createRequestJson(int minId) {
        JSONObject object = new JSONObject();
        try {
            object.put("listType", listType);
            // Sent under the key page, though the parameter is named minId.
            object.put("page", minId);
            object.put("pageSize", PAGE_SIZE);
            object.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sends the request for the given page on its own thread; the reply (null on failure) reaches
     * the callback there.
     */
    public void requestInfo(final int page) {
        // A new thread per call, so two calls may answer in either order.
        new Thread() {
            public void run() {
                NetReturn netReturn = null;
                JSONObject rootJo = createRequestJson(page);
                String httpRet = HttpUtil.post(requestURL, rootJo.toString());
                Log.e("devlog", "request==== ret=: " + httpRet);
                if (httpRet != null) {
                    netReturn = FileUtils.fromJson(httpRet, NetReturn.class);
                }
                // Called on the worker thread, with null when the post gave nothing.
                if (requestCallback != null) {
                    requestCallback.onResponse(netReturn);
                }
            }
        }.start();
    }

    public interface RequestCallback {
        void onResponse(NetReturn netReturn);
    }
}
