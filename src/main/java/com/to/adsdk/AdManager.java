/*
 * Routes ad requests for a slot to the loader of the slot's current config item, and reports an
 * error through the callback when no loader fits. For splash ads it wraps the caller's callback so
 * each event reaches the caller first and then the shared listener, with dismissal delivered once,
 * and it may drive dismissal from a countdown view. Loaders that cannot serve a request advance
 * the slot with loadNext and call back into this class, so routing runs again for each config item
 * until one is served or the queue runs out.
 */
package com.to.adsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.callback.InterstitialCallback;
import com.to.adsdk.callback.LoadCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.loader.AdLoader;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.adsdk.loader.GdtSplashLoader;
import com.to.adsdk.loader.TTAdLoader;
import com.to.adsdk.wrap.BaseAdWrap;
import com.to.base.util.Logger;
import com.to.base.ui.widget.CircleCountDownProgressbar;
import com.to.ad.AdTraceInfo;
import com.to.ad.ErrorInfo;
import com.to.ad.listener.AdEventListener;

/**
 * AdManager is a singleton that picks a platform loader per slot. It wraps splash callbacks so
 * that the caller and the listener both receive events.
 */
public class AdManager {
    /**
     * Shared receiver of splash events, forwarded after the caller's callback; every forward is
     * skipped while it is null.
     */
    private AdEventListener listener;

    public static AdManager getInstance() {
        // The holder class is initialised on the first call, so the JVM's class initialisation
        // creates the single instance lazily and once.
        return AdManager.SingletonHolder.instance;
    }

    /**
     * Routing uses getAdType, which returns the current item's platform type: "1" for Anythink,
     * "2" for Gdt, "3" for TT. Any other value, including "" when there is no current item, is
     * logged and gives null.
     */
    private AdLoader chooseLoader(AdSlot adSlot) {
        // A null slot gives no loader, which load and showSplash report as error -9998.
        if (adSlot == null) {
            return null;
        }
        switch (adSlot.getAdType()) {
            case "1":
                return AnythinkAdLoader.getInstance();
            case "2":
                return GdtSplashLoader.getInstance();
            case "3":
                return TTAdLoader.getInstance();
            default:
                Logger.error("ToSdk", "AdManager", adSlot.getAdId(), "配置有误，请检查配置");
                break;
        }
        return null;
    }

    public void load(Activity activity, AdSlot adSlot, LoadCallback callback) {
        AdLoader loader = chooseLoader(adSlot);
        if (loader == null) {
            if (callback != null) {
                callback.onError(new ErrorInfo(String.valueOf(-9998), "no or wrong ad config"));
            }
            return;
        }
        loader.load(activity, adSlot, callback);
    }

    public void loadInterstitial(Activity activity, AdSlot adSlot, InterstitialCallback callback) {
        AdLoader loader = chooseLoader(adSlot);
        // Unlike load and showSplash, a missing loader ends the interstitial request without any
        // callback.
        if (loader == null) {
            return;
        }
        loader.loadInterstitial(activity, adSlot, callback);
    }


    public void showSplash(Activity activity, AdSlot adSlot, View bottomContainer, final ViewGroup adContainer, SplashCallback callback) {
        AdLoader loader = chooseLoader(adSlot);
        if(loader==null){
            if (callback != null) {
                callback.onError(new ErrorInfo(String.valueOf(-9998), "no or wrong ad config"), null);
            }
            return;
        }


        // The loader receives this wrapper, so every platform event passes through it; the wrapper
        // for one call keeps its own dismissed flag.
        SplashCallback splashCallback = new SplashCallback() {
            //关闭只回调一次
            private boolean dimissed;
            @Override
            public void onError(ErrorInfo errorInfo, AdTraceInfo traceInfo) {
                if (callback != null) {
                    callback.onError(errorInfo, traceInfo);
                }
                if (listener != null) {
                    listener.onAdError(errorInfo, traceInfo);
                }
            }

            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {
                if (callback != null) {
                    callback.onAdRequest(traceInfo);
                }
                if (listener != null) {
                    listener.onAdLoaded(traceInfo);
                }
            }


            @Override
            public void onAdSuccess(BaseAdWrap baseAdWrap, AdTraceInfo traceInfo) {
                if (callback != null) {
                    callback.onAdSuccess(baseAdWrap, traceInfo);
                }
                if (listener != null) {
                    listener.onAdShown(traceInfo);
                }
            }

            @Override
            public void onAdPresent(AdTraceInfo traceInfo) {
                if (callback != null) {
                    callback.onAdPresent(traceInfo);
                }

                if(listener != null) {
                    listener.onAdClicked(traceInfo);
                }
            }

            @Override
            public void onAdExposure(AdTraceInfo traceInfo) {
                if (callback != null) {
                    callback.onAdExposure(traceInfo);
                }

                if(listener != null) {
                    listener.onAdClosed(traceInfo);
                }
            }

            @Override
            public void onAdClicked(AdTraceInfo traceInfo) {
                if (callback != null) {
                    callback.onAdClicked(traceInfo);
                }

                if(listener != null) {
                    listener.onAdRewarded(traceInfo);
                }
            }

            @Override
            public void onAdDismissed(AdTraceInfo traceInfo) {
                // For example, if the countdown reaches zero and the user then taps the bottom
                // view, the second dismiss call returns here and the caller sees one dismissal.
                if(dimissed){
                    return;
                }
                dimissed = true;

                if (callback != null) {
                    callback.onAdDismissed(traceInfo);
                }

                if(listener != null) {
                    listener.onAdVideoEnd(traceInfo);
                }
            }
        };


        //倒计时结束时回调曝光和关闭，点击时回调关闭
        if(bottomContainer instanceof CircleCountDownProgressbar){
            CircleCountDownProgressbar countDownProgressbar=(CircleCountDownProgressbar)bottomContainer;
            // Only a CircleCountDownProgressbar bottom view gets the countdown and click handlers;
            // other views are passed to the loader unchanged.
            countDownProgressbar.setCountDownListener(1, new CircleCountDownProgressbar.OnCountDownListener() {
                @Override
                public void onProgress(int progress, int second) {

                    // Exposure is not guarded the way dismissal is, so it fires again each time a
                    // progress update reports zero seconds.
                    if(second==0){
                        // Trace info is built from the slot at this moment, so after a fallback it
                        // carries the ad id of whichever config item is current then.
                        AdTraceInfo traceInfo = TTAdLoader.buildTraceInfo(adSlot.getTraceId(), adSlot.getAdId(), adSlot.getPlacementId());
                        splashCallback.onAdExposure(traceInfo);
                        splashCallback.onAdDismissed(traceInfo);
                    }
                }
            });

            bottomContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdTraceInfo traceInfo = TTAdLoader.buildTraceInfo(adSlot.getTraceId(), adSlot.getAdId(), adSlot.getPlacementId());
                    splashCallback.onAdDismissed(traceInfo);
                }
            });
        }




        // The loader gets the wrapper, not the caller's callback; a loader that falls back
        // re-enters showSplash with that wrapper as its callback.
        loader.showSplash(activity, adSlot, bottomContainer, adContainer, splashCallback);
    }

    static final class SingletonHolder {
        static final AdManager instance = new AdManager();
    }
}
