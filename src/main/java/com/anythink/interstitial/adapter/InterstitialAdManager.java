/*
 * Manages interstitial loading and showing for one placement, with one instance per placement id
 * kept in the shared AdManager registry. Loading goes through startLoad, whose callback creates an
 * InterstitialCacheItem for each request and makes it the current loader. startLoadTask builds the
 * InterstitialLoadTask for each unit group. Showing takes a cached ad and records the show. It
 * then updates tracking and reporting on a background task and hands the actual show call to the
 * main thread, with the caller's event forwarder attached.
 */
package com.anythink.interstitial.adapter;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdManager;
import com.anythink.core.common.ShowRecordManager;
import com.anythink.core.common.base.SdkContext;
import com.anythink.core.common.entity.CacheAd;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.track.AgentEventManager;
import com.anythink.core.common.util.TrackingInfoUtils;
import com.anythink.core.common.util.task.TaskManager;
import com.anythink.core.setting.PlacementSetting;
import com.anythink.interstitial.api.InterstitialAdListener;
import com.anythink.interstitial.custom.adapter.InterstitialAdapter;

import java.util.List;

public class InterstitialAdManager extends AdManager {
    public static final String TAG = "a";

    private InterstitialAdManager(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Reuses the registered manager for the placement, replacing it when the entry is missing or
     * is another manager type, and always refreshes its context to the caller's.
     */
    public static InterstitialAdManager getInstance(Context context, String placementId) {
        AdManager item = AdManager.getManager(placementId);
        if (item == null || !(item instanceof InterstitialAdManager)) {
            item = new InterstitialAdManager(context, placementId);
            AdManager.putManager(placementId, item);
        }
        item.refreshContext(context);
        return (InterstitialAdManager) item;
    }


    /**
     * Synchronized, so concurrent show calls take and mark cached ads one at a time. If no cached
     * ad backed by an InterstitialAdapter is found, nothing is shown and the listener gets no
     * callback.
     */
    public final synchronized void show(Context context, String scene, InterstitialEventForwarder listener) {
        final CacheAd waitingReadyAd = getCacheAd(context, true);
        if (waitingReadyAd != null && waitingReadyAd.getAdapter() instanceof InterstitialAdapter) {
            recordShow(waitingReadyAd);
            markShowing();
            waitingReadyAd.setShowCount(waitingReadyAd.getShowCount() + 1);
            TaskManager.getInstance().run(new Runnable() {
                @Override
                public final void run() {
                    InterstitialAdapter loader = (InterstitialAdapter) waitingReadyAd.getAdapter();
                    // The adapter receives the Activity only when the show context is one.
                    if (context instanceof Activity) {
                        loader.refreshActivityContext((Activity) context);
                    }
                    TrackingInfo trackingInfo = waitingReadyAd.getAdapter().getTrackingInfo();
                    // Session id and scene are written into the tracking info before it is stored
                    // and reported, so the reported event carries them.
                    if (trackingInfo != null) {
                        trackingInfo.sessionId = sessionId;
                        trackingInfo.scenario = scene;
                        TrackingInfoUtils.update(InterstitialAdManager.this.context, trackingInfo);
                    }
                    ShowRecordManager.getInstance().record(InterstitialAdManager.this.context, waitingReadyAd);
                    AgentEventManager.getInstance(InterstitialAdManager.this.context).report(13, trackingInfo);

                    // The forwarder is attached before show so that callbacks raised during the
                    // show reach it.
                    loader.setCustomInterstitialEventListener(listener);
                    SdkContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            loader.show(context);
                        }
                    });
                }
            });
        }
    }

    public final void loadAd(Context context, boolean isLoadMore, InterstitialAdListener listener) {
        // startLoad gets the manager's stored context, while each per-request cache item below is
        // built with the caller's context.
        this.startLoad(this.context, "3", placementId, isLoadMore, new LoadCallback() {
            @Override
            public final void onRequestStart(String requestId, PlacementSetting unitSetting, List<PlacementSetting.UnitGroupInfo> firstWaterfall) {
                InterstitialCacheItem current = new InterstitialCacheItem(context);
                current.listener = listener;
                current.setLoadExtra(loadExtra);
                current.setLoadMore(isLoadMore);
                current.startWaterfall(placementId, requestId, unitSetting, firstWaterfall);
                // Detaching the previous request's listener means only the newest request reports
                // to the caller; an older request that finishes later calls no one.
                if (currentLoader != null) {
                    ((InterstitialCacheItem) currentLoader).listener = null;
                }
                requestLoaders.put(requestId, current);
                currentLoader = current;
            }

            @Override
            public final void onLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public final void onLoadFailed(AdError error) {
                if (listener != null) {
                    listener.onAdLoadFailed(error);
                }
            }
        });
    }

    @Override
    public final void startLoadTask(PlacementSetting.UnitGroupInfo info, TrackingInfo trackingInfo) {
        // The unit group's load timeout is used both as the task duration and as its tick
        // interval.
        loadTask = new InterstitialLoadTask(info.getLoadTimeout(), info.getLoadTimeout(), info, trackingInfo);
        loadTask.start();
    }


}
