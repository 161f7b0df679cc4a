package com.nordetix.selfiecamera;

import android.app.Application;

import com.nordetix.tf.selfiecamera.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Application entry: runs the app-wide init and keeps the instance for static access.
 */
public class SelfieApplication extends Application {
    private static SelfieApplication instance;
    /**
     * Null until the first getWxRegistered call, then the result of registering the WeChat API.
     */
    private Boolean wxRegistered;

    public static SelfieApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init so code run from AppInitializer can already reach getInstance().
        instance = this;
        AppInitializer.getInstance().init(this);
    }

    /**
     * Registers the app with WeChat once and keeps the result.
     */
    public boolean getWxRegistered() {
        // A false result is cached too and is not retried by later calls.
        if (wxRegistered == null) {
            String appId = getString(R.string.wx_app_id);
            wxRegistered = WXAPIFactory.createWXAPI(this, appId, false).registerApp(appId);
        }
        return wxRegistered;
    }
}
