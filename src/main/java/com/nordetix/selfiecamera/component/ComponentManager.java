package com.nordetix.selfiecamera.component;

import android.content.Context;

import com.nordetix.selfiecamera.LockScreen.LockScreenStarter;

/**
 * Sets up the app's components that are registered in code at start: the lock screen starter.
 */
public class ComponentManager {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static ComponentManager instance = new ComponentManager();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is passed so the registration does not hold on to an activity.
        LockScreenStarter.register(context.getApplicationContext());
    }
}
