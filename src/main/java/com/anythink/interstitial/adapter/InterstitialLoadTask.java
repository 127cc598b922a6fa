/*
 * Runs a timed load of one interstitial unit group. startAdapterLoad starts the adapter through
 * InterstitialLoadHelper and maps each outcome onto the AdLoadTask handlers, passing along the
 * start time.
 */
package com.anythink.interstitial.adapter;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.AdLoadTask;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.setting.PlacementSetting;
import com.anythink.interstitial.adapter.load.InterstitialLoadHelper;
import com.anythink.interstitial.custom.adapter.InterstitialAdapter;
import com.anythink.interstitial.adapter2.LoadListener;

public final class InterstitialLoadTask extends AdLoadTask {
    public InterstitialLoadTask(long millisInFuture, long countDownInterval, PlacementSetting.UnitGroupInfo info, TrackingInfo trackingInfo) {
        super(millisInFuture, countDownInterval, info, trackingInfo);
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }

    @Override
    protected final void startAdapterLoad(final Context context, final long startTime, BaseAdAdapter loader) {
        // The application context is used only for the skipped case; loading itself uses the given
        // context.
        final Context appContext = context.getApplicationContext();
        // Falls back to an empty string when there is no tracking info, and is used only to build
        // the server extras.
        String placementId = "";
        if (trackingInfo != null) {
            placementId = trackingInfo.getPlacementId();
        }
        InterstitialAdapter adapter = (InterstitialAdapter) loader;
        loader.getmUnitgroupInfo();
        // No ad source config is passed on this path, unlike InterstitialCacheItem.loadAdapter.
        InterstitialLoadHelper.loadAd(context, adapter,
                PlacementSetting.buildServerExtras(placementId, loader.getmUnitgroupInfo(), ""), null, new LoadListener() {
                    @Override
                    public final void onInterstitialAdLoaded(InterstitialAdapter adapter) {
                        onAdLoaded(startTime, adapter);
                    }

                    @Override
                    public final void onInterstitialAdLoadSkipped(InterstitialAdapter adapter) {
                        onAdLoadSkipped(appContext, startTime, adapter, null);
                    }

                    @Override
                    public final void onInterstitialAdLoadFailed(InterstitialAdapter adapter, AdError error) {
                        onAdLoadFailed(startTime, adapter, error);
                    }
                });
    }
}
