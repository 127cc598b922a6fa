/* Stand-in for the com.anythink SDK's per-placement manager base (an ad service, not rebuilt): the registry of
   managers, the placement's cache of loaded ads, and the start of a load request from the placement's setting. */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdErrorFactory;
import com.anythink.core.api.AdSourceConfig;
import com.anythink.core.api.ApiLogger;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.CacheAd;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.setting.PlacementSetting;
import com.anythink.core.setting.PlacementSettingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class AdManager {
    private static final Map<String, AdManager> MANAGERS = new HashMap<>();
    public String sessionId = UUID.randomUUID().toString();
    public Context context;
    public String placementId;
    /** Load configs by ad source id, handed to each request. */
    public Map<Integer, AdSourceConfig> loadExtra;
    public AdLoader currentLoader;
    public Map<String, AdLoader> requestLoaders = new HashMap<>();
    public AdLoadTask loadTask;
    private final List<CacheAd> cacheAds = new ArrayList<>();

    public AdManager(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public static synchronized AdManager getManager(String placementId) {
        return MANAGERS.get(placementId);
    }

    public static synchronized void putManager(String placementId, AdManager manager) {
        MANAGERS.put(placementId, manager);
    }

    public void refreshContext(Context context) {
        this.context = context;
    }

    /** The oldest loaded ad not yet taken for a show (the cache keeps no expiry, so forShow changes nothing). */
    public synchronized CacheAd getCacheAd(Context context, boolean forShow) {
        return cacheAds.isEmpty() ? null : cacheAds.get(0);
    }

    /** A shown ad leaves the cache. */
    public synchronized void recordShow(CacheAd cacheAd) {
        cacheAds.remove(cacheAd);
    }

    /** Nothing to do: the stand-in keeps no show pacing. */
    public void markShowing() {
    }

    public boolean isAdReady(Context context) {
        return getCacheAd(context, false) != null;
    }

    public boolean isLoading() {
        return currentLoader != null && !currentLoader.finished;
    }

    synchronized void cache(BaseAdAdapter adapter) {
        cacheAds.add(new CacheAd(adapter));
    }

    /** Without a setting the load fails; with a loaded ad in the cache it is loaded at once; else a request starts. */
    public void startLoad(Context context, String format, String placementId, boolean isLoadMore, LoadCallback callback) {
        ApiLogger.log(placementId, format, "request", isLoadMore ? "load more" : "load", "");
        PlacementSetting setting = PlacementSettingManager.getInstance(context).getSetting(placementId);
        if (setting == null) {
            callback.onLoadFailed(AdErrorFactory.create("4002", "", "No setting for placement " + placementId));
        } else if (isAdReady(context)) {
            callback.onLoaded();
        } else {
            callback.onRequestStart(UUID.randomUUID().toString(), setting, setting.getUnitGroups());
        }
    }

    /** Makes and starts the count-down task (loadTask) that loads one unit group within its load timeout. */
    public abstract void startLoadTask(PlacementSetting.UnitGroupInfo info, TrackingInfo trackingInfo);

    /** Loads a request's adapter through a new load task, which hands the outcome back to the request. */
    void loadWithTask(AdLoader request, BaseAdAdapter adapter) {
        startLoadTask(adapter.getmUnitgroupInfo(), adapter.getTrackingInfo());
        loadTask.load(context, request, adapter);
    }

    public interface LoadCallback {
        void onRequestStart(String requestId, PlacementSetting setting, List<PlacementSetting.UnitGroupInfo> firstWaterfall);

        void onLoaded();

        void onLoadFailed(AdError error);
    }
}
