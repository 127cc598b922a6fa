/*
 * Adapts a GDT native express ad to NativeAdWrap. The constructor builds a NativeExpressAD sized
 * from the slot. Its listener keeps the first loaded view and reports success, or, when there is
 * no ad, falls back through AdManager or reports the error. load() then requests one ad.
 * setListener() stores the AdInteractionListener, renders the kept view and hands it over at once,
 * and that same listener later receives clicks. onResume and onPause do nothing, and destroy
 * releases only the loaded view.
 */
package com.to.adsdk.nativewrap;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.to.ad.ErrorInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.callback.LoadCallback;
import com.to.base.util.Logger;
import com.to.tosdk.AdConfig;
import com.to.tosdk.AdDotLogger;

import java.util.List;

public class GdtNativeWrap extends NativeAdWrap {
    /**
     * Only the first view of a load is kept. It stays null if the SDK returned none.
     */
    private NativeExpressADView nativeExpressView;
    /**
     * Set by setListener and read when clicks arrive. Clicks that come before setListener are not
     * forwarded, though they are still reported.
     */
    private AdInteractionListener listener;
    private LoadCallback adListener;
    private NativeExpressAD nativeExpressAd;

    private AdSlot config;

    public GdtNativeWrap(Activity context, final AdSlot slot,
                         final LoadCallback callback) {
        super(slot);
        this.config = slot;
        adListener = callback;
        // A slot height of 0 means the height is chosen by the SDK; otherwise it is used as the
        // height.
        int height = slot.getHeight() == 0 ? ADSize.AUTO_HEIGHT : slot.getHeight();
        // Width is used as given. For example, a slot of width 300 and height 0 becomes
        // ADSize(300, AUTO_HEIGHT).
        ADSize adSize = new ADSize(slot.getWidth(), height);

        nativeExpressAd = new NativeExpressAD(context, adSize, slot.getAppId(), getAdId(), new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError error) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onNoAD");
                reportEvent("9000000040");
                // fall back to the next configured source when allowed
                if (config != null && slot.loadNext()) {
                    // The same slot and LoadCallback go to AdManager, so the caller learns the
                    // result of the next attempt. callback.onError runs only when config is null
                    // or loadNext() returns false.
                    AdManager.getInstance().load(context, slot, adListener);
                } else {
                    if (callback != null) {
                        // The numeric error code becomes a string by concatenation; for example,
                        // code 12 becomes "12".
                        callback.onError(new ErrorInfo(error.getErrorCode() + "",
                                error.getErrorMsg()));
                    }
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onADLoaded");
                // onSuccess fires even for a null or empty list. In that case setListener later
                // passes a null view to onViewReady.
                if (views != null && !views.isEmpty()) {
                    nativeExpressView = views.get(0);
                }
                if (adListener != null) {
                    adListener.onSuccess(GdtNativeWrap.this);
                }
                reportEvent("9000000039");
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                // Render results are only logged. setListener does not wait for them before
                // calling onViewReady.
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onADExposure");
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onADClicked");
                if (listener != null) {
                    listener.onViewClicked(adView);
                }
                reportEvent("9000000042");
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onADClosed");
            }


            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onADLeftApplication");
            }


            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                Logger.debug("ToSdk", "GDTNativeAdWrap", "onADCloseOverlay");
            }
        });

        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true).build());
        nativeExpressAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
    }

    public void load() {
        if (nativeExpressAd != null) {
            // Requests a single ad, which matches onADLoaded keeping only the first view.
            nativeExpressAd.loadAD(1);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setListener(AdInteractionListener listener) {
        this.listener = listener;
        if (nativeExpressView != null) {
            // render() runs on every setListener call, and onViewReady follows right after it
            // without waiting for onRenderSuccess.
            nativeExpressView.render();
        }
        if (this.listener != null) {
            listener.onViewReady(nativeExpressView);
        }
    }

    @Override
    public void destroy() {
        // Only the loaded view is destroyed; nativeExpressAd is left as it is.
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
        }
    }

    private void reportEvent(String event) {
        // The builder's setters carry the wrapper's values: the trace id as app key, the event
        // code as user id, the ad id as ad type, the channel as action path, and the placement id
        // as server host. TtNativeWrap uses the same mapping with channel "15" instead of "8".
        AdDotLogger.reportAdEvent(new AdConfig.ConfigBuilder()
                .setAppKey(getTraceId())
                .setUserId(event)
                .setExtraKey("11")
                .setChannel("8")
                .setAdType(getAdId())
                .setActionPath(getChannel())
                .setServerHost(getPlacementId())
                .build());
    }
}
