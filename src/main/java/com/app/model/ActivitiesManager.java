/*
 * Once registered with the Application, it adds each activity when it is created and removes it
 * when it is destroyed, ignoring the other lifecycle events. Every read and change of the list
 * locks on the list itself, because finishAllActivity and mainActivityInStack may run while
 * activities come and go.
 */
package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, kept from the Application's lifecycle callbacks.
 */
public class ActivitiesManager implements Application.ActivityLifecycleCallbacks {
    private static ActivitiesManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivitiesManager getInstance() {
        if (instance == null) {
            instance = new ActivitiesManager();
        }
        return instance;
    }

    public void finishAllActivity() {
        List<Activity> copy;
        synchronized (activities) {
            // The list is copied under the lock and finished outside it, so the removals that the
            // finish calls later trigger cannot disturb this loop.
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) activity.finish();
        }
    }

    /**
     * True when the configured main screen is already open.
     */
    public boolean mainActivityInStack() {
        Class<?> main = RuntimeData.getInstance().getAppConfig().mainActivity;
        // With no main screen configured, the answer is always false.
        if (main == null) return false;
        synchronized (activities) {
            for (Activity activity : activities) {
                // isInstance also matches subclasses of the main screen, while one that is already
                // finishing does not count.
                if (main.isInstance(activity) && !activity.isFinishing()) return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }
}
