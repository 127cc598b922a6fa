package com.anythink.interstitial.adapter2;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.custom.adapter.InterstitialAdapter;

/**
 * Callbacks for the outcome of a load. The load-failed one carries the load error.
 */
public interface LoadListener {
    void onInterstitialAdLoaded(InterstitialAdapter interstitialAdapter);

    void onInterstitialAdLoadFailed(InterstitialAdapter interstitialAdapter, AdError error);

    /**
     * A third outcome besides loaded and failed. It carries no error.
     */
    void onInterstitialAdLoadSkipped(InterstitialAdapter interstitialAdapter);
}
