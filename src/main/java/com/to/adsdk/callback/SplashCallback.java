package com.to.adsdk.callback;

import com.to.adsdk.wrap.BaseAdWrap;
import com.to.ad.AdTraceInfo;
import com.to.ad.ErrorInfo;

/**
 * Callbacks for one splash. When this goes through AdManager, the caller receives onAdDismissed
 * at most once.
 */
public interface SplashCallback {

    void onError(ErrorInfo errorInfo, AdTraceInfo traceInfo);

    /**
     * The request has started, before any result.
     */
    void onAdRequest(AdTraceInfo traceInfo);

    void onAdSuccess(BaseAdWrap baseAdWrap, AdTraceInfo traceInfo);

    /**
     * 广告展示
     */
    void onAdPresent(AdTraceInfo traceInfo);

    void onAdExposure(AdTraceInfo traceInfo);

    /**
     * 广告点击
     */
    void onAdClicked(AdTraceInfo traceInfo);

    /**
     * 广告关闭
     */
    void onAdDismissed(AdTraceInfo traceInfo);

}
