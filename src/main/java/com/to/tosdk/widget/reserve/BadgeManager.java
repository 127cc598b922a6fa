package com.to.tosdk.widget.reserve;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.to.tosdk.ad.report.ReserveAdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The reserve-ad badge: while ready reserve ads wait, the host's screen in front (the SDK's own
 * screens aside) gets a ReserveFloatView, and the views shown are kept visible only then.
 * ReserveAdManager updates it each time its ready list changes. A closed view is gone for the
 * rest of its screen's life.
 */
public class BadgeManager {

    private final Map<Activity, ReserveFloatView> floatViews = new HashMap<>();
    /**
     * The screen in front, or null while none is resumed.
     */
    private Activity resumed;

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
                resumed = activity;
                // A view is added on resume only while ready ads exist; updateBadge adds it later
                // otherwise.
                if (ReserveAdManager.getInstance().getReadyList().size() > 0) {
                    attach(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing destroyed screens keeps the map from holding them.
                floatViews.remove(activity);
            }
        });
    }

    private void attach(final Activity activity) {
        // A key mapped to null marks a closed view and blocks it from coming back. Screens whose
        // class name starts with "com.to." are skipped.
        if (floatViews.containsKey(activity) || activity.getClass().getName().startsWith("com.to.")) {
            return;
        }
        ReserveFloatView view = new ReserveFloatView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setCloseListener(new ReserveFloatView.CloseListener() {
            @Override
            public void onClose(ReserveFloatView reserveFloatView) {
                // Kept as a null entry rather than removed, so attach won't add a new view to this
                // screen.
                floatViews.put(activity, null);
            }
        });
        floatViews.put(activity, view);
        view.setShowWhenHasData(true);
    }

    public void updateBadge(boolean hasReadyAds) {
        for (ReserveFloatView view : floatViews.values()) {
            // Closed views are stored as null.
            if (view != null) {
                view.setDataVisible(hasReadyAds);
            }
        }
        // When ads become ready, the screen in front gets a view if it has none yet.
        if (hasReadyAds && resumed != null) {
            attach(resumed);
        }
    }
}
