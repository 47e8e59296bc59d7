package com.garmelix.katemobile.listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garmelix.katemobile.KateMobile;

/**
 * App-wide activity lifecycle hook. Each screen sets and clears KateMobile's current activity
 * itself (some keep it while paused, e.g. during playback); this only makes sure a destroyed
 * activity never stays current.
 */
public class KateActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Only the destroyed activity itself is cleared, so another screen that is already current
     * stays untouched.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (KateMobile.getCurrentActivity() == activity) {
            KateMobile.setCurrentActivity(null);
        }
    }
}
