package com.nordetix.selfiecamera.FilterStorePage;

import android.util.Log;

import com.nordetix.selfiecamera.FilterStorePage.FilterDataStruct.NetReturn;
import com.nordetix.selfiecamera.utils.FileUtils;
import com.nordetix.selfiecamera.utils.HttpUtil;

import org.json.JSONObject;

/**
 * Posts the request JSON on its own thread and passes the parsed reply to the callback.
 */
class RecommandDataRequest$1 extends Thread {
    final RecommandDataRequest this$0;

    RecommandDataRequest$1(RecommandDataRequest recommandDataRequest) {
        super();
        this.this$0 = recommandDataRequest;
    }

    public void run() {
        NetReturn nRecommandRet = null;
        JSONObject object = this.this$0.createRequestJson();
        String ret = HttpUtil.post(this.this$0.requestURL, object.toString());
        Log.e("devlog", "request==== ret=: " + ret);
        // A null HTTP result reaches the callback as null. The callback runs on this worker
        // thread, not on the main thread.
        if (ret != null) {
            nRecommandRet = (NetReturn) FileUtils.fromJson(ret, NetReturn.class);
        }
        if (this.this$0.requestCallback != null) {
            this.this$0.requestCallback.ding_dong(nRecommandRet);
        }
    }
}
