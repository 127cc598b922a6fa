/*
 * Adapts an already loaded TTNativeExpressAd to NativeAdWrap; no loading happens here. The first
 * setListener call registers the interaction callbacks and renders the ad. The rendered view
 * reaches the listener from onRenderSuccess, which also caches it, and later calls hand the cached
 * view over directly. Shows and clicks are reported. For download-type ads, the first download
 * progress, the completion and the install are reported too. destroy releases the ad, while
 * onPause and onResume do nothing.
 */
package com.to.adsdk.nativewrap;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdSlot;
import com.to.base.util.Logger;
import com.to.tosdk.AdConfig;
import com.to.tosdk.AdDotLogger;

public class TtNativeWrap extends NativeAdWrap {
    private AdInteractionListener listener;
    private TTNativeExpressAd ttAd;
    /**
     * Makes the download-start event fire once per wrapper, however many progress callbacks
     * arrive.
     */
    private boolean downloadStarted;
    /**
     * Set only by onRenderSuccess. While it is null, every setListener call binds and renders
     * again, for example after a failed render.
     */
    private View adView;

    public TtNativeWrap(final AdSlot slot, final TTNativeExpressAd ttAd) {
        super(slot);
        this.ttAd = ttAd;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setListener(AdInteractionListener listener) {
        // The field is read when the callbacks fire, so the most recent listener receives the
        // render and click events.
        this.listener = listener;
        if (adView == null) {
            bindInteraction(ttAd);
            ttAd.render();
        } else {
            if (this.listener != null) {
                this.listener.onViewReady(adView);
            }
        }
    }

    @Override
    public void destroy() {
        if (ttAd != null) {
            ttAd.destroy();
        }
    }

    private void bindInteraction(TTNativeExpressAd ttAd) {
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onAdClicked");
                if (listener != null) {
                    listener.onViewClicked(view);
                }
                reportEvent("9000000042");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onAdShow");
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render leaves adView null and calls no listener, so the caller gets no
                // view until setListener is called again.
                Logger.info("ToSdk", "TTNativeAdWrap", "onRenderFail", msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onRenderSuccess", width, height);
                // The view is cached before the listener is notified, so a setListener call made
                // from inside onViewReady takes the cached-view branch instead of rendering again.
                adView = view;
                if (listener != null) {
                    listener.onViewReady(view);
                }
            }
        });

        // 判断广告是否为下载类型
        if (ttAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads that are not download-type get no download listener, so only show and click
            // events are reported for them.
            return;
        }

        // 设置下载监听器
        ttAd.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                Logger.info("ToSdk", "TTNativeAdWrap", "onIdle");
                // 下载未开始
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onDownloadActive");
                // 下载中
                if (!downloadStarted) {
                    downloadStarted = true;
                    reportEvent("9000000044");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onDownloadPaused");
                // 下载暂停
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info("ToSdk", "TTNativeAdWrap", "onDownloadFailed");
                // 下载失败
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // 下载成功
                reportEvent("9000000045");
                Logger.info("ToSdk", "TTNativeAdWrap", "onDownloadFinished");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // 安装成功
                reportEvent("9000000046");
                Logger.info("ToSdk", "TTNativeAdWrap", "onInstalled");
            }
        });
    }

    private void reportEvent(String eventName) {
        // Mirrors GdtNativeWrap.reportEvent except for the channel constant.
        AdDotLogger.reportAdEvent(new AdConfig.ConfigBuilder()
                .setAppKey(getTraceId())
                .setUserId(eventName)
                .setExtraKey("11")
                .setChannel("15")
                .setAdType(getAdId())
                .setActionPath(getChannel())
                .setServerHost(getPlacementId())
                .build());
    }
}
