package com.to.adsdk.callback;

import com.to.adsdk.wrap.BaseAdWrap;
import com.to.ad.AdTraceInfo;
import com.to.ad.ErrorInfo;

/**
 * Callbacks for one splash. When this goes through AdManager, the caller receives onAdDismissed
 * at most once.
 */
public interface SplashCallback {

    void onError(ErrorInfo errorInfo, AdTraceInfo builder);

    /**
     * The request has started, before any result.
     */
    void onAdRequest(AdTraceInfo builder);

    void onAdSuccess(BaseAdWrap baseAdWrap, AdTraceInfo builder);

    /**
     * 广告展示
     */
    void onAdPresent(AdTraceInfo builder);

    void onAdExposure(AdTraceInfo builder);

    /**
     * 广告点击
     */
    void onAdClicked(AdTraceInfo builder);

    /**
     * 广告关闭
     */
    void onAdDismissed(AdTraceInfo builder);

}
