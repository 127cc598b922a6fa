/*
 * Callbacks for an interstitial's load result and its show, click, close and video events;
 * InterstitialAd delivers them on the main thread.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdInfo;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdShown(AdInfo ad);

    void onAdLoadFailed(AdError error);

    void onAdClicked(AdInfo ad);

    void onAdShowFailed(AdError error);

    void onAdClosed(AdInfo ad);

    void onAdVideoStart(AdInfo ad);

    void onAdVideoEnd(AdInfo ad);
}
