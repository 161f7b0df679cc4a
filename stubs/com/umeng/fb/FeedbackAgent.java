// A stand-in for the Umeng feedback SDK's FeedbackAgent: there is no feedback service here, so
// startFeedbackActivity only logs.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        android.util.Log.i("FeedbackAgent", "feedback requested from " + context.getPackageName());
    }
}
