// A stand-in for the FCM push library: keeps the handler it is given and hands it each message
// delivered through deliverMessage; nothing arrives from a network.
package com.nordetix.rcfcmlibrary.data;

import android.content.Context;

import com.nordetix.selfiecamera.push.PushMessageHandler;

import java.util.Map;

public class FcmManager {
    private static Context context;
    private static PushMessageHandler handler;

    public static void init(Context context, PushMessageHandler handler) {
        FcmManager.context = context.getApplicationContext();
        FcmManager.handler = handler;
    }

    /** Hands one push message (its data payload) to the handler given to init. */
    public static void deliverMessage(Map<String, String> data) {
        if (handler != null) {
            handler.onMessageReceived(context, data);
        }
    }
}
