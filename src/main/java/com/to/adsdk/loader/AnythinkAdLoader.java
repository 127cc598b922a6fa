/*
 * Serves native and interstitial ads through the Anythink SDK and reports each step as an ad
 * event. Native loads go to AnyThinkNativeWrap. Interstitials create an SDK ad, map its listener
 * callbacks onto InterstitialCallback and report event ids tagged with channel 13. The loader has
 * no splash, so showSplash only advances the slot and hands it back to AdManager.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.b.a_2;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.callback.InterstitialCallback;
import com.to.adsdk.callback.LoadCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.wrap.AnythinkWrap;
import com.to.adsdk.nativewrap.AnyThinkNativeWrap;
import com.to.base.util.Logger;
import com.to.tosdk.AdConfig;
import com.to.tosdk.AdDotLogger;

/**
 * 广告平台加载器 -- Anythink
 * 原生---渠道 11
 * 插屏---渠道 13
 *
 */
public class AnythinkAdLoader extends AdLoaderBase {


    public static AnythinkAdLoader getInstance() {
        return AnythinkAdLoader.SingletonHolder.instance;
    }


    @Override
    public void load(Activity activity, AdSlot adSlot, LoadCallback callback) {
        if (adSlot == null) {
            return;
        }

        String adId = adSlot.getAdId();
        Logger.info("ToSdk", "ATAdLoader", "开始加载 原生广告", adId);

        //调用自渲染广告加载器
        new AnyThinkNativeWrap(activity, adSlot, callback).load();
        // Reported right after the native load starts, without waiting for a result; the callback
        // itself is handed to the wrap.
        reportEvent("9000000038", "11", adSlot, null);
    }

    @Override
    public void loadInterstitial(Activity activity, AdSlot adSlot, InterstitialCallback callback) {
        if (adSlot == null) {
            return;
        }

        String adId = adSlot.getAdId();
        Logger.info("ToSdk", "ATAdLoader", "开始加载 插屏广告", adId);

        //调用插屏广告加载器
        com.anythink.interstitial.api.InterstitialAd interstitialAd = new com.anythink.interstitial.api.InterstitialAd(activity, adId);
        interstitialAd.setAdListener(new com.anythink.interstitial.api.InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                if (callback != null) {
                    callback.onAdReady(new AnythinkWrap(interstitialAd));
                }
                reportEvent("9000000039", "13", adSlot, null);
            }

            @Override
            public void onAdLoadFailed(com.anythink.core.api.AdError adError) {
                // The failure reaches the caller only through this callback; no other config item
                // is tried here.
                if (callback != null) {
                    callback.onAdFailedWithCode(adError.c(), adError.b());
                }
                Logger.info("ToSdk", "ATAdLoader", "加载失败", adError.e());
                reportEvent("9000000040", "13", adSlot, null);
            }

            @Override
            public void onAdClosed(com.anythink.core.api.AdInfo adInfo) {
                if (callback != null) {
                    callback.onAdClosed();
                }
                reportEvent("9000000043", "13", adSlot, adInfo);
            }

            @Override
            public void onAdClicked(com.anythink.core.api.AdInfo adInfo) {
                if (callback != null) {
                    callback.onAdClicked();
                }
                reportEvent("9000000042", "13", adSlot, adInfo);
            }

            @Override
            public void onAdShown(com.anythink.core.api.AdInfo adInfo) {
                // The SDK's shown event is passed on as onAdLoaded; the shown, clicked and closed
                // events also report the SDK's ad info.
                if (callback != null) {
                    callback.onAdLoaded();
                }
                reportEvent("9000000041", "13", adSlot, adInfo);
            }

            // Video start, video end and show failure are ignored: they produce no callback and no
            // event.
            @Override
            public void onAdVideoStart(com.anythink.core.api.AdInfo adInfo) {
            }

            @Override
            public void onAdVideoEnd(com.anythink.core.api.AdInfo adInfo) {
            }

            @Override
            public void onAdShowFailed(com.anythink.core.api.AdError adError) {
            }
        });

        // onAdRequest and the request event follow the loadAd call without waiting for any
        // listener callback.
        interstitialAd.loadAd();
        if (callback != null) {
            callback.onAdRequest(adId);
        }
        reportEvent("9000000038", "13", adSlot, null);

    }


    @Override
    public void showSplash(Activity activity, AdSlot adSlot, View bottomContainer, ViewGroup splashContainer, SplashCallback callback) {
        if (adSlot == null) {
            return;
        }

        // This loader has no splash: it advances to the next config item and hands it back to
        // AdManager, which picks that item's loader; it stops once the queue is drained.
        boolean enableNext = adSlot.loadNext();
        // With no next item the request ends here, and the caller gets no callback.
        if(enableNext){
            AdManager.getInstance().showSplash(activity, adSlot, bottomContainer, splashContainer, callback);
        }

    }

    /**
     * 上报广告事件
     *
     * @param channel
     * @param adInfo
     */
    public static void reportEvent(String eventId, String channel, AdSlot adSlot, a_2 adInfo) {
        // Maps the event onto AdConfig fields: the event id as user id, a fixed "2" server path
        // and the channel as extra key. Slot fields fill app key, app name, action path and server
        // host, and ad info fills channel and ad type; a null slot or null ad info leaves those
        // fields unset.
        AdConfig.ConfigBuilder builder = new AdConfig.ConfigBuilder()
                .setUserId(eventId)
                .setServerPath("2")
                .setExtraKey(channel);

        if(adSlot!=null){
            builder.setAppKey(adSlot.getTraceId())
                    .setAppName(adSlot.getAdId())
                    .setActionPath(adSlot.getChannel())
                    .setServerHost(adSlot.getPlacementId());
        }

        if(adInfo!=null){
            builder.setChannel(String.valueOf(adInfo.a()))
                    .setAdType(adInfo.b());
        }

        AdDotLogger.reportAdEvent(builder.build());
    }

    static final class SingletonHolder {
        static final AnythinkAdLoader instance = new AnythinkAdLoader();
    }


}
