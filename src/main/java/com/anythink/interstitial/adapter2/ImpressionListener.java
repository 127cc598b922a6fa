/*
 * Receives an InterstitialAdapter's display events: show, show failure, click, close, and video
 * start and end. The adapter holds one in its public field d, set through
 * setCustomInterstitialEventListener.
 */
package com.anythink.interstitial.adapter2;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.custom.adapter.InterstitialAdapter;

/**
 * Callbacks fired while an adapter is shown. The show-failed one carries the failure.
 */
public interface ImpressionListener {
    void onInterstitialAdShow(InterstitialAdapter interstitialAdapter);

    void onInterstitialAdShowFailed(InterstitialAdapter interstitialAdapter, AdError error);

    void onInterstitialAdClick(InterstitialAdapter interstitialAdapter);

    void onInterstitialAdClose(InterstitialAdapter interstitialAdapter);

    void onInterstitialAdVideoStart(InterstitialAdapter interstitialAdapter);

    void onInterstitialAdVideoEnd(InterstitialAdapter interstitialAdapter);
}
