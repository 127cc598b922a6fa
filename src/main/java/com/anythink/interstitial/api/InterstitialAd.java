/*
 * Public entry point for one interstitial placement, backed by the shared InterstitialAdManager
 * for that placement id. Loads and shows are delegated to the manager, and every show gets a new
 * InterstitialEventForwarder wrapping internalListener. internalListener reposts each callback to
 * the main thread for the app's adListener. On close it may start a follow-up load when the
 * placement setting asks for auto refresh.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdInfo;
import com.anythink.core.api.ApiLogger;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.base.SdkContext;
import com.anythink.core.setting.PlacementSetting;
import com.anythink.core.setting.PlacementSettingManager;
import com.anythink.interstitial.adapter.InterstitialAdManager;
import com.anythink.interstitial.adapter.InterstitialEventForwarder;

public class InterstitialAd {
    public static String TAG = "a";
    public Context context;
    public InterstitialAdListener adListener;
    public String placementId;
    /**
     * Shared with every other InterstitialAd built for the same placement id, because getInstance
     * returns the registered manager.
     */
    InterstitialAdManager loader;
    /**
     * Each callback hops to the main thread and reads adListener there, so a listener set or
     * cleared before the runnable runs decides who is called.
     */
    private InterstitialAdListener internalListener = new InterstitialAdListener() {
        @Override
        public final void onAdLoaded() {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            });

        }

        @Override
        public final void onAdShown(final AdInfo ad) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (adListener != null) {
                        adListener.onAdShown(ad);
                    }
                }
            });

        }


        @Override
        public final void onAdLoadFailed(final AdError error) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (adListener != null) {
                        adListener.onAdLoadFailed(error);
                    }
                }
            });
        }


        @Override
        public final void onAdClicked(final AdInfo ad) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (adListener != null) {
                        adListener.onAdClicked(ad);
                    }
                }
            });

        }


        @Override
        public final void onAdShowFailed(final AdError error) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (adListener != null) {
                        adListener.onAdShowFailed(error);
                    }
                }
            });
        }


        @Override
        public final void onAdClosed(final AdInfo ad) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (adListener != null) {
                        adListener.onAdClosed(ad);
                    }
                }
            });

            // The reload check runs on the calling thread right after the close callback is
            // posted, not after the app's handler has run.
            if (shouldReload()) {
                loadAdInternal(true);
            }
        }


        @Override
        public final void onAdVideoStart(final AdInfo ad) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (adListener != null) {
                        adListener.onAdVideoStart(ad);
                    }
                }
            });

        }


        @Override
        public final void onAdVideoEnd(final AdInfo ad) {
            SdkContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (adListener != null) {
                        adListener.onAdVideoEnd(ad);
                    }
                }
            });

        }

    };

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        loader = InterstitialAdManager.getInstance(context, placementId);
    }

    public void loadAd() {
        loadAdInternal(false);
    }

    private void loadAdInternal(boolean isLoadMore) {
        // Logs the start, then resets the manager context to this object's context, because
        // another instance for the same placement may have changed it.
        ApiLogger.log(placementId, Const.LogKey.FORMAT_INTERSTITIAL, Const.LogKey.ACTION_LOAD, Const.LogKey.RESULT_START, "");
        loader.refreshContext(context);
        loader.loadAd(context, isLoadMore, internalListener);
    }

    /**
     * A reload needs a known placement setting with auto refresh equal to 1 and no load already
     * running; a missing setting means no reload.
     */
    private boolean shouldReload() {
        PlacementSetting setting = PlacementSettingManager.getInstance(SdkContext.getInstance().getContext()).getSetting(placementId);
        boolean shouldReload = false;
        if (setting != null) {
            if (setting.getAutoRefresh() == 1 && !loader.isLoading()) {
                shouldReload = true;
            }
        }
        return shouldReload;
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public boolean isReady() {
        // Without an SDK context, app id and app key the check fails early, logs an error and
        // skips the readiness log.
        if (SdkContext.getInstance().getContext() == null || TextUtils.isEmpty(SdkContext.getInstance().getAppId()) || TextUtils.isEmpty(SdkContext.getInstance().getAppKey())) {
            Log.e(TAG, "SDK init error!");
            return false;
        }
        boolean isReady = loader.isAdReady(context);
        ApiLogger.log(placementId, Const.LogKey.FORMAT_INTERSTITIAL, Const.LogKey.ACTION_IS_READY, String.valueOf(isReady), "");
        return isReady;
    }

    public void show(Activity activity) {
        showInternal(activity, "");
    }

    /**
     * Shows with the context given at construction and an empty scene.
     */
    public void show() {
        showInternal(null, "");
    }

    private void showInternal(Activity activity, String scene) {
        // With no activity given, the show uses the context this object was built with.
        Context showContext = activity;
        if (activity == null) {
            showContext = context;
        }
        ApiLogger.log(placementId, Const.LogKey.FORMAT_INTERSTITIAL, Const.LogKey.ACTION_SHOW, Const.LogKey.RESULT_START, "");
        // The show-start log is written before the init check, so a blocked show still logs its
        // start.
        if (SdkContext.getInstance().getContext() == null || TextUtils.isEmpty(SdkContext.getInstance().getAppId()) || TextUtils.isEmpty(SdkContext.getInstance().getAppKey())) {
            Log.e(TAG, "Show error: SDK init error!");
            return;
        }
        // A fresh forwarder per show keeps its video-end time separate from earlier shows.
        loader.show(showContext, scene, new InterstitialEventForwarder(internalListener));
    }
}
