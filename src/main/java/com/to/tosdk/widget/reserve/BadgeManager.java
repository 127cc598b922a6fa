package com.to.tosdk.widget.reserve;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The reserve-ad badge: puts a ReserveFloatView on each of the host's screens (the SDK's own get
 * none) and shows it while ready reserve ads wait. ReserveAdManager updates it each time its
 * ready list changes. A closed view is gone for the rest of its screen's life.
 */
public class BadgeManager {

    private final Map<Activity, ReserveFloatView> floatViews = new HashMap<>();

    public static BadgeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final BadgeManager INSTANCE = new BadgeManager();
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                attach(activity);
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
                floatViews.remove(activity);
            }
        });
    }

    private void attach(final Activity activity) {
        if (floatViews.containsKey(activity) || activity.getClass().getName().startsWith("com.to.")) {
            return;
        }
        ReserveFloatView view = new ReserveFloatView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setCloseListener(new ReserveFloatView.CloseListener() {
            @Override
            public void onClose(ReserveFloatView reserveFloatView) {
                floatViews.put(activity, null);
            }
        });
        floatViews.put(activity, view);
        view.setShowWhenHasData(true);
    }

    public void updateBadge(boolean hasReadyAds) {
        for (ReserveFloatView view : floatViews.values()) {
            if (view != null) {
                view.setDataVisible(hasReadyAds);
            }
        }
    }
}
