/*
 * Static pass-through methods that forward keep-alive, keep-live and config-report calls to the
 * ExternalAdManager singleton, so callers never fetch that instance themselves.
 */
package com.to.tosdk.helper;

import com.to.external.ExternalAdManager;

public class AdSdkBridge {
    public static void startKeepAliveService() {
        ExternalAdManager.getInstance().startKeepAliveService();
    }

    public static void startKeepLive() {
        ExternalAdManager.getInstance().startKeepLive();
    }

    public static void reportConfig() {
        ExternalAdManager.getInstance().reportConfig();
    }
}
