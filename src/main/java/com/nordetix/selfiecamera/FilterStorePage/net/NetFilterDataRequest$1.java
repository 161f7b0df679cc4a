package com.nordetix.selfiecamera.FilterStorePage.net;

import android.util.Log;

import com.nordetix.selfiecamera.FilterStorePage.net.FilterDataStruct.NetReturn;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.HttpUtil;

import org.json.JSONObject;

/**
 * Carries minId into the request body and sends the request on its own thread.
 */
class NetFilterDataRequest$1 extends Thread {
    final NetFilterDataRequest this$0;
    final int val$minId;

    NetFilterDataRequest$1(NetFilterDataRequest netFilterDataRequest, int i) {
        super();
        this.this$0 = netFilterDataRequest;
        // minId is captured at construction, so later changes by the caller do not affect this
        // request.
        this.val$minId = i;
    }

    public void run() {
        NetReturn netReturn = null;
        JSONObject rootJo = this.this$0.createRequestJson(this.val$minId);
        String httpRet = HttpUtil.post(this.this$0.requestURL, rootJo.toString());
        Log.e("devlog", "request==== ret=: " + httpRet);
        // A null HTTP result is passed on as null. The callback runs on this thread, not on the
        // main thread.
        if (httpRet != null) {
            netReturn = (NetReturn) FileUtils.fromJson(httpRet, NetReturn.class);
        }
        if (this.this$0.requestCallback != null) {
            this.this$0.requestCallback.ding_dong(netReturn);
        }
    }
}
