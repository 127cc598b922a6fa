package com.to.adsdk.callback;

import com.to.adsdk.wrap.AdDisplay;

/**
 * 插屏视频广告回调
 *
 */
public abstract class InterstitialCallback {

    public abstract void onAdLoaded();

    /**
     * 广告加载成功
     */
    public abstract void onAdReady(AdDisplay adDisplay);

    /**
     * The request has started, before any result; the loaders pass the ad id.
     */
    public abstract void onAdRequest(String adId);

    /**
     * 广告加载失败
     */
    public abstract void onAdFailedWithCode(String code, String msg);

    public abstract void onAdClosed();

    public abstract void onAdClicked();

}
