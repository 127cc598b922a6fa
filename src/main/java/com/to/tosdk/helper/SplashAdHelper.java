/*
 * Decides when to open InternalSplashAdActivity as the app comes back to the foreground. Two
 * static flags are set by separate signals. uiHidden is set by the memory-trim callback when the
 * app's UI is hidden. leftApp is set by the close-system-dialogs broadcast for the home,
 * recent-apps or assist reasons. The next onActivityStarted reads and clears both flags. The
 * splash opens only if both flags were set, the activity is neither a listed ad screen nor an
 * SdkCallback, the config enables it, and the interval since lastSplashTime has passed. init must
 * run once with the Application for any of this to happen.
 */
package com.to.tosdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.to.base.config.WithdrawConfigStore;
import com.to.base.model.WithdrawConfig;
import com.to.base.util.Logger;
import com.to.tosdk.SdkCallback;
import com.to.tosdk.activity.InternalSplashAdActivity;

/**
 *  开屏广告显隐逻辑处理
 */
public class SplashAdHelper {

    /**
     * Epoch milliseconds of the last splash. This class only reads it; the starting value 0 lets
     * the interval check pass on the first return.
     */
    public static long lastSplashTime = 0;

    /**
     * The broadcast receiver and the lifecycle callback share both flags, and every activity start
     * resets them.
     */
    private static boolean uiHidden = false;
    private static boolean leftApp = false;

    public static void init(Application app) {
        //listen app in background
        registerSystemDialogReceiver(app);

        // 注册内存回收回调
        app.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                Logger.debug("SplashAdHelper", "onTrimMemory", level);
                // Only the UI-hidden level sets the flag. Other trim levels leave it unchanged.
                if(level == TRIM_MEMORY_UI_HIDDEN) {
                    Logger.debug("SplashAdHelper", "TRIM_MEMORY_UI_HIDDEN");
                    uiHidden = true;
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
            }
        });

        //页面跳转后退出后台再唤醒回来显示开屏广告
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(final Activity activity) {
                Logger.info("SplashAdHelper", "onActivityStarted " + activity.getLocalClassName(), uiHidden, leftApp);

                // Both flags must be true, and both are cleared before any early return. A pair
                // set before one activity start therefore never carries over to a later start.
                // Example: home press sets leftApp, the UI trim sets uiHidden, and the next start
                // goes on to the checks below.
                boolean showInternalSplashAd = (uiHidden && leftApp);
                uiHidden = false;
                leftApp = false;
                if(!showInternalSplashAd) {
                    return;
                }

                String targetName = activity.getLocalClassName();
                //not show splash on third-part ad activity
                if(!TextUtils.isEmpty(targetName) &&
                    (targetName.contains("com.sigmob.sdk") ||
                        targetName.contains("com.mintegral.msdk") ||
                        targetName.contains("com.qq.e.ads") ||
                        targetName.contains("com.kwad.sdk") ||
                        targetName.contains("com.bytedance.sdk.openadsdk.activity")
                    )) {
                    return;
                }
                // Activities that implement SdkCallback also never get the splash.
                if(activity instanceof SdkCallback) {
                    return;
                }
                WithdrawConfig withdrawConfig = WithdrawConfigStore.withdrawConfig;
                if(withdrawConfig != null && withdrawConfig.isInternalSplashAdEnabled()) {
                    long now = System.currentTimeMillis();
                    // The configured interval is in seconds and is converted to milliseconds.
                    // Example: with an interval of 30 and a last splash at 1,000,000 ms, a start
                    // at 1,025,000 ms is skipped and a start at 1,030,000 ms shows the splash.
                    if(now - lastSplashTime >= WithdrawConfigStore.withdrawConfig.getInternalSplashAdInterval() * 1000) {
                        Logger.info("SplashAdHelper", "show InternalSplashAd");
                        // A skipped return is not retried, because the flags are already cleared.
                        // The next splash needs another hide-and-leave cycle.
                        InternalSplashAdActivity.startSplash(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.info("SplashAdHelper", "onActivityStopped " + activity.getLocalClassName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void registerSystemDialogReceiver(Context ctx) {
        final String ACTION = "android.intent.action.CLOSE_SYSTEM_DIALOGS";
        IntentFilter filter = new IntentFilter(ACTION);
        // The receiver is registered dynamically on the given Context, with a filter that admits
        // only this one action.
        ctx.registerReceiver(new SystemDialogReceiver(), filter);
    }

    public static class SystemDialogReceiver extends BroadcastReceiver{
        @Override
        public void onReceive (Context context, Intent intent) {
            String action = intent.getAction();
            Logger.info("SplashAdHelper", "onReceive: action: " + action);

            // Calls equals on the action without a null check. The filter only lets this action
            // through.
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                Logger.info("SplashAdHelper", "reason: " + reason);
                // Home, recent-apps and assist reasons mark the app as left. The lock reason, or
                // any other reason, leaves the flag as it was.
                if ("homekey".equals(reason)) {
                    leftApp = true;
                }else if("recentapps".equals(reason)) {
                    leftApp = true;
                }else if("lock".equals(reason)) {
                }else if("assist".equals(reason)) {
                    leftApp = true;
                }
            }
        }
    }
}
