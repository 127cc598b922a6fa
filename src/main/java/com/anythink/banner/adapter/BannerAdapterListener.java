/*
 * Callbacks a banner adapter uses to report load success or failure and later show, click and
 * close events, each passing the adapter itself.
 */
package com.anythink.banner.adapter;

import com.anythink.core.api.AdError;

public interface BannerAdapterListener {
    void onBannerAdLoaded(BannerAdapter adapter);

    void onBannerAdLoadFailed(BannerAdapter adapter, AdError error);

    void onBannerAdShown(BannerAdapter adapter);

    void onBannerAdClicked(BannerAdapter adapter);

    void onBannerAdClosed(BannerAdapter adapter);
}
