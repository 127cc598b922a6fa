package com.to.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the Application and the activities that are created and started, fed by the lifecycle
 * callbacks that SdkBootstrap registers. Listeners are told of every start and stop.
 */
public class ActivityStackManager {

    private static Application application;
    /**
     * The two activity lists are guarded by this. listeners is copy-on-write, so it can be
     * iterated outside the lock.
     */
    private final List<Activity> createdActivities = new ArrayList<>();
    private final List<Activity> startedActivities = new ArrayList<>();
    private final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null until setApplication is called.
     */
    public static Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        // Stored statically, so getApplication works without the instance.
        ActivityStackManager.application = application;
    }

    public synchronized void onActivityCreated(Activity activity) {
        // A repeated create adds a second entry, and each remove drops only one.
        createdActivities.add(activity);
    }

    public synchronized void removeCreatedActivity(Activity activity) {
        createdActivities.remove(activity);
    }

    public void onActivityStarted(Activity activity) {
        synchronized (this) {
            startedActivities.add(activity);
        }
        // Listeners run after the lock is released, so listener code never holds it.
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    /**
     * The activity leaves the started list before the listeners are told, so they see the new count.
     */
    public void onActivityStopped(Activity activity) {
        synchronized (this) {
            // Removes only the first match, so an activity started twice needs two stops.
            startedActivities.remove(activity);
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    /**
     * True while at least one activity is started.
     */
    public synchronized boolean hasVisibleActivity() {
        return !startedActivities.isEmpty();
    }

    public void addListener(ActivityLifecycleListener listener) {
        // This class offers no removal, and a listener added twice is called twice.
        listeners.add(listener);
    }

    public interface ActivityLifecycleListener {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    private static final class InstanceHolder {
        private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }
}
