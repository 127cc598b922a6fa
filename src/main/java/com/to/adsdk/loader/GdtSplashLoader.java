/*
 * Serves native and splash ads through the Gdt SDK and reports each step as an ad event. A splash
 * request builds a SplashAD whose listener maps SDK events onto SplashCallback, using trace info
 * built from ids captured at request time. On no ad it advances the slot and re-enters AdManager,
 * which may route to another platform. Interstitials are not served here and fall through to the
 * next config item.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.callback.InterstitialCallback;
import com.to.adsdk.callback.LoadCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.nativewrap.GdtNativeWrap;
import com.to.base.util.Logger;
import com.to.ad.AdTraceInfo;
import com.to.ad.ErrorInfo;
import com.to.tosdk.AdConfig;
import com.to.tosdk.AdDotLogger;

/**
 *
 * 广点通广告加载器：开屏、原生
 */
public class GdtSplashLoader extends AdLoaderBase {


    public static GdtSplashLoader getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void load(Activity activity, AdSlot adSlot, LoadCallback callback) {
        // A null slot returns without calling back.
        if (adSlot == null) {
            return;
        }

        //调用自渲染广告加载器
        new GdtNativeWrap(activity, adSlot, callback).load();
        // Channel "11" is reported as soon as the native load starts, before any result.
        reportEvent("9000000038", "11", adSlot);

    }

    @Override
    public void loadInterstitial(Activity activity, AdSlot adSlot, InterstitialCallback callback) {
        // This loader has no interstitial: the request passes to the next config item.
        if (adSlot != null && adSlot.loadNext()) {
            AdManager.getInstance().loadInterstitial(activity, adSlot, callback);
        } else if (callback != null) {
            // When the slot is null or the queue is drained, the caller gets -9998.
            callback.onAdFailedWithCode(String.valueOf(-9998), "no interstitial on this platform");
        }
    }

    @Override
    public void showSplash(Activity activity, AdSlot adSlot, View bottomContainer, ViewGroup splashContainer, SplashCallback callback) {
        if (adSlot == null) {
            return;
        }
        // Captured once per attempt: onNoAD later moves the slot to another item, and trace info
        // for this attempt keeps these ids even after that.
        final String traceId=adSlot.getTraceId();
        final String adId=adSlot.getAdId();
        final String placementId=adSlot.getPlacementId();


        // getAppId supplies the item's app id, and adId supplies its ad id. The fetch timeout
        // argument is 0.
        SplashAD mSplashAD = new SplashAD(activity, bottomContainer, adSlot.getAppId(),adId, new SplashADListener() {

            // Dismissal is forwarded with no event reported.
            @Override
            public void onADDismissed() {
                Logger.debug("ToSdk", "GDTAdLoader", "onADDismissed");
                if (callback != null) {
                    callback.onAdDismissed(buildTraceInfo(traceId, adId,placementId));
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.debug("ToSdk", "GDTAdLoader", "onNoAD", error != null ? error.getErrorCode() : null, error != null ? error.getErrorMsg() : null);
                // Reported before loadNext, so the failure event still carries the failed item's
                // ad id, since reportEvent reads the slot live.
                reportEvent("9000000040", "10", adSlot);
                // On no ad, the next config item is tried through AdManager, which may pick a
                // different platform. The caller gets onError only once the queue is drained, and
                // not at all if error is null.
                if (adSlot.loadNext()) {
                    AdManager.getInstance().showSplash(activity, adSlot, bottomContainer, splashContainer, callback);
                } else if (callback != null && error != null) {
                    // Trace info here uses this attempt's captured ids, which belong to the last
                    // item tried.
                    callback.onError(new ErrorInfo(String.valueOf(error.getErrorCode()), error.getErrorMsg()),buildTraceInfo(traceId, adId, placementId));
                }
            }

            @Override
            public void onADPresent() {
                Logger.debug("ToSdk", "GDTAdLoader", "onADPresent");
                if (callback != null) {
                    callback.onAdPresent(buildTraceInfo(traceId, adId, placementId));
                }
                reportEvent("9000000041", "10", adSlot);
            }

            @Override
            public void onADClicked() {
                Logger.debug("ToSdk", "GDTAdLoader", "onADClicked");
                if (callback != null) {
                    callback.onAdClicked(buildTraceInfo(traceId, adId, placementId));
                }
                reportEvent("9000000042", "10", adSlot);
            }

            // Ticks and exposure are only logged here; for a CircleCountDownProgressbar bottom
            // view, AdManager's countdown fires exposure instead.
            @Override
            public void onADTick(long millisUntilFinished) {
                Logger.debug("ToSdk", "GDTAdLoader", "onADTick", millisUntilFinished);
            }

            @Override
            public void onADExposure() {
                Logger.debug("ToSdk", "GDTAdLoader", "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // onAdSuccess gets null as its wrap for this platform, and it is sent only after
                // the SDK reports a load.
                Logger.debug("ToSdk", "GDTAdLoader", "onADLoaded", expireTimestamp);
                if (callback != null) {
                    callback.onAdSuccess(null, buildTraceInfo(traceId, adId, placementId));
                }
                reportEvent("9000000039", "10", adSlot);
            }
        }, 0, null);
        // Starts the request. onAdRequest and event 038 are reported right after this call, before
        // the SDK reports any outcome.
        mSplashAD.fetchAndShowIn(splashContainer);

        if (callback != null) {
            callback.onAdRequest(buildTraceInfo(traceId, adId, placementId));
        }
        reportEvent("9000000038", "10", adSlot);
    }


    /**
     * Trace info for every Gdt splash callback, with a fixed ad source "8", the same value
     * reportEvent writes as channel.
     */
    public static AdTraceInfo buildTraceInfo(String traceId, String adId, String placementId) {
        return new AdTraceInfo.AdTraceInfoBuilder()
                .setAdSource("8")
                .setAdTraceId(traceId)
                .setAdSourceAdId(adId)
                .setAdScene(placementId)
                .build();
    }


    /**
     * 上报广告事件
     *
     * @param adSlot
     * @param channel
     */
    private void reportEvent(String eventId, String channel, AdSlot adSlot) {
        // Unlike AnythinkAdLoader.reportEvent, the ad id goes into adType, the channel field is
        // fixed to "8" and no server path is set; a null slot leaves the slot fields unset.
        AdConfig.ConfigBuilder builder = new AdConfig.ConfigBuilder()
                .setUserId(eventId)
                .setExtraKey(channel)
                .setChannel("8");

        if(adSlot!=null){
            builder.setAppKey(adSlot.getTraceId())
                    .setAdType(adSlot.getAdId())
                    .setActionPath(adSlot.getChannel())
                    .setServerHost(adSlot.getPlacementId());
        }

        AdDotLogger.reportAdEvent(builder.build());
    }

    static final class SingletonHolder {
        static final GdtSplashLoader instance = new GdtSplashLoader();
    }
}
