package com.to.tosdk.helper;

import com.to.external.ExternalAdManager;

/**
 * Static pass-throughs to the ExternalAdManager singleton.
 */
public class AdSdkBridge {
    public static void initAds() {
        ExternalAdManager.getInstance().startKeepAliveService();
    }

    public static void stopAds() {
        ExternalAdManager.getInstance().startKeepLive();
    }

    public static void resetAds() {
        ExternalAdManager.getInstance().reportConfig();
    }
}
