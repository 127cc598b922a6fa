/*
 * Tracks one interstitial load request as an AdLoader. startWaterfall starts the request, and the
 * base class calls loadAdapter for each adapter it tries. Each adapter's outcome comes back
 * through loadListener into the base-class handlers. Final results reach the manager-supplied
 * listener at most once, through notifyLoaded or notifyLoadFailed.
 */
package com.anythink.interstitial.adapter;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdSourceConfig;
import com.anythink.core.common.AdLoader;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.setting.PlacementSetting;
import com.anythink.interstitial.adapter.load.InterstitialLoadHelper;
import com.anythink.interstitial.api.InterstitialAdListener;
import com.anythink.interstitial.custom.adapter.InterstitialAdapter;
import com.anythink.interstitial.adapter2.LoadListener;

import java.util.List;
import java.util.Map;

public final class InterstitialCacheItem extends AdLoader {
    /**
     * Set by the manager when the request starts, and nulled when a newer request replaces this
     * one.
     */
    InterstitialAdListener listener;
    private LoadListener loadListener = new LoadListener() {
        @Override
        public final void onInterstitialAdLoaded(InterstitialAdapter adapter) {
            onAdapterLoaded(adapter);
        }

        @Override
        public final void onInterstitialAdLoadSkipped(InterstitialAdapter adapter) {
            // Skipped and failed adapters have their load listener cleared before the base class
            // is told; a loaded adapter keeps its listener.
            if (adapter != null) {
                adapter.clearLoadListener();
            }
            onAdapterLoadSkipped(adapter, null);
        }

        @Override
        public final void onInterstitialAdLoadFailed(InterstitialAdapter adapter, AdError error) {
            if (adapter != null) {
                adapter.clearLoadListener();
            }
            onAdapterLoadFailed(adapter, error);
        }
    };

    protected InterstitialCacheItem(Context context) {
        super(context);
    }

    protected final void startWaterfall(String placementId, String requestId, PlacementSetting setting, List<PlacementSetting.UnitGroupInfo> firstWaterfall) {
        super.startRequest(placementId, requestId, setting, firstWaterfall);
    }


    @Override
    public final void loadAdapter(BaseAdAdapter loader, PlacementSetting.UnitGroupInfo info, Map<String, Object> serverExtras) {
        // Non-interstitial adapters are ignored here. The config is looked up by the unit group's
        // ad source id and stays null when no configs are set or none matches.
        if (loader instanceof InterstitialAdapter) {
            AdSourceConfig config = null;
            if (adSourceConfigs != null) {
                config = adSourceConfigs.get(info.adSourceId);
            }

            InterstitialLoadHelper.loadAd(contextRef.get(), (InterstitialAdapter) loader, serverExtras, config, loadListener);
        }

    }

    @Override
    public final void notifyLoaded() {
        // Results arriving after the request has finished are dropped, and the listener is nulled
        // after use so it hears only one result.
        if (finished) {
            return;
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
        listener = null;
    }

    @Override
    public final void notifyLoadFailed(AdError error) {
        if (finished) {
            return;
        }
        if (listener != null) {
            listener.onAdLoadFailed(error);
        }
        listener = null;
    }


}
