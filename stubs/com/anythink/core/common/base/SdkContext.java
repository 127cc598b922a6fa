/* Stand-in for the com.anythink SDK's context holder (an ad service, not rebuilt). The app gives it its context,
   app id and app key with init(); until then InterstitialAd.isReady and show refuse. */
package com.anythink.core.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private Context context;
    private String appId;
    private String appKey;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    /** Posts to the main thread, whatever thread the caller is on. */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
