package com.to.tosdk.widget.reserve;

import android.app.Application;

/**
 * The reserve-ad badge: whether ready reserve ads are waiting. ReserveAdManager updates it each
 * time its ready list changes.
 */
public class BadgeManager {

    private Application application;
    private boolean hasReadyAds;

    public static BadgeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final BadgeManager INSTANCE = new BadgeManager();
    }

    public void init(Application application) {
        this.application = application;
    }

    public void updateBadge(boolean hasReadyAds) {
        this.hasReadyAds = hasReadyAds;
    }
}
