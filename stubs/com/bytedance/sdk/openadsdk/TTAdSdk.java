// Stand-in for the com.bytedance.sdk.openadsdk ad SDK (an ad service that is not rebuilt here).
// The static flag "a" is read by reflection by the project's TTAdLoader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class TTAdSdk {
    private static final AtomicBoolean a = new AtomicBoolean(false);
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        a.set(context != null && config != null && config.appId != null && !config.appId.isEmpty());
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
