/*
 * Builds a JSON body naming the platform and this app's package, posts it to the store's recommend
 * endpoint on a fresh background thread, and parses the reply into NetReturn. Each requestInfo
 * call starts its own thread, and the callback runs on that thread, so it must post UI work to the
 * main thread.
 */
package com.nordetix.selfiecamera.FilterStorePage;

import android.content.Context;
import android.util.Log;

import com.nordetix.selfiecamera.FilterStorePage.FilterDataStruct.NetReturn;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.HttpUtil;
import com.nordetix.tf.selfiecamera.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the store server for the recommended plugin list.
 */
public class RecommandDataRequest {
    String requestURL;
    RequestCallback requestCallback;
    private final String packageName;

    public RecommandDataRequest(Context context, RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        this.packageName = context.getPackageName();
        // The URL is fixed at construction from the store_base_url resource plus the endpoint
        // path.
        this.requestURL = context.getString(R.string.store_base_url) + "store/recommend";
    }

    /**
     * Body of the recommend request: who is asking.
     */
    JSONObject createRequestJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("platform", "android");
            object.put("package", packageName);
        } catch (JSONException e) {
            // Only printed; the object is returned with whatever fields were already put.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sends the request on its own thread; the reply (null on failure) reaches the callback there.
     */
    public void requestInfo() {
        new Thread() {
            public void run() {
                NetReturn nRecommandRet = null;
                JSONObject object = createRequestJson();
                String ret = HttpUtil.post(requestURL, object.toString());
                Log.e("devlog", "request==== ret=: " + ret);
                if (ret != null) {
                    // ret_code is not checked here, so a reply with a code other than "0" still
                    // reaches the callback and the caller must check it.
                    nRecommandRet = FileUtils.fromJson(ret, NetReturn.class);
                }
                if (requestCallback != null) {
                    requestCallback.onResponse(nRecommandRet);
                }
            }
        }.start();
    }

    public interface RequestCallback {
        void onResponse(NetReturn ret);
    }
}
