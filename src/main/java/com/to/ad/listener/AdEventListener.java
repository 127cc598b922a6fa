/*
 * One callback per ad stage, from load or error through shown, clicked, video end and rewarded to
 * closed; each receives the ad's AdTraceInfo, and onAdError also receives an ErrorInfo.
 */
package com.to.ad.listener;

import com.to.ad.AdTraceInfo;
import com.to.ad.ErrorInfo;

/**
 * desc   : 广告事件监听器
 */
public interface AdEventListener {

    void onAdLoaded(AdTraceInfo adTraceInfo);

    void onAdError(ErrorInfo errorInfo, AdTraceInfo adTraceInfo);

    void onAdShown(AdTraceInfo adTraceInfo);

    void onAdClicked(AdTraceInfo adTraceInfo);

    void onAdVideoEnd(AdTraceInfo adTraceInfo);

    void onAdRewarded(AdTraceInfo adTraceInfo);

    void onAdClosed(AdTraceInfo adTraceInfo);
}
