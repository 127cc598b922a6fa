/*
 * Adapts an AnyThink native ad to NativeAdWrap. The constructor creates the loader with a result
 * callback and image size options. Results arrive in that callback, which either hands this
 * wrapper to the LoadCallback or, on failure, falls back through AdManager or reports the error.
 * setListener() then sets nativeAd from the loader, registers its event callbacks, binds a
 * reusable ATNativeAdView through AnyThinkViewBinder, and hands that view to the
 * AdInteractionListener. onResume, onPause and destroy do nothing until setListener has set
 * nativeAd.
 */
package com.to.adsdk.nativewrap;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.b.a_2;
import com.anythink.core.b.h;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.c;
import com.anythink.nativead.api.d;
import com.anythink.nativead.api.e;
import com.anythink.nativead.api.g;
import com.to.ad.ErrorInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.callback.LoadCallback;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.base.util.Logger;
import com.to.base.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class AnyThinkNativeWrap extends NativeAdWrap {

    private Activity activity;
    private g nativeAd;
    private AdSlot config;
    private com.anythink.nativead.api.a_2 loader;
    /**
     * This is the load-result callback. It is a different object from the AdInteractionListener
     * given to setListener.
     */
    private LoadCallback listener;

    public AnyThinkNativeWrap(Activity activity, final AdSlot slot,
                              LoadCallback callback) {
        super(slot);
        this.activity = activity;
        this.config = slot;
        this.listener = callback;
        loader = new com.anythink.nativead.api.a_2(activity, getAdId(), new e() {
            @Override
            public void a() {
                // On success it logs, reports an event code, then hands this wrapper to the
                // LoadCallback; the report always comes before the caller is told.
                Logger.info("ToSdk", "ATNativeAdWrap", "loadNativeAd onNativeAdLoaded", getAdId());
                reportEvent("9000000039", null);
                if (listener != null) {
                    listener.onSuccess(AnyThinkNativeWrap.this);
                }
            }

            @Override
            public void a(h adError) {
                Logger.error("ToSdk", "ATNativeAdWrap", "loadNativeAd onNativeAdLoadFail", adError.a(), adError.b(), getAdId());
                reportEvent("9000000040", null);
                // fall back to the next configured source when allowed
                if (config != null && slot.loadNext()) {
                    // The same slot and LoadCallback go to AdManager, so the caller hears the
                    // result of the next attempt. onError is reached only when config is null or
                    // loadNext() returns false.
                    AdManager.getInstance().load(activity, slot, listener);
                } else {
                    if (listener != null) {
                        // The two fields of the AnyThink error go into ErrorInfo in the same order
                        // in which they were logged.
                        listener.onError(new ErrorInfo(adError.a(), adError.b()));
                    }
                }
            }
        });
        Map<String, Object> localMap = new HashMap<>();
        // The slot's width and height are used as image width and height in dp, converted to
        // pixels here.
        localMap.put("tt_image_width", ScreenUtils.dpToPx(config.getWidth()));
        localMap.put("tt_image_height", ScreenUtils.dpToPx(config.getHeight()));
        loader.a(localMap);
    }

    public void load() {
        if (loader != null) {
            loader.a();
        }
    }

    @Override
    public void onResume() {
        // nativeAd is null until setListener runs, so resuming, pausing or destroying before the
        // view is bound does nothing.
        if (nativeAd != null) {
            nativeAd.b();
        }
    }

    @Override
    public void onPause() {
        if (nativeAd != null) {
            nativeAd.c();
        }
    }

    /**
     * This view is created once and never reset, so every setListener call hands the same view
     * instance to onViewReady.
     */
    private ATNativeAdView adView;

    @Override
    public void setListener(AdInteractionListener listener) {
        if (loader != null) {
            // Each call reassigns nativeAd from the loader and registers new callbacks on it.
            nativeAd = loader.b();
            nativeAd.a(new d() {
                @Override
                public void a(ATNativeAdView view, a_2 entity) {
                    reportEvent("9000000041", entity);
                }

                @Override
                public void b(ATNativeAdView view, a_2 entity) {
                    reportEvent("9000000042", entity);
                    // Here listener is setListener's AdInteractionListener parameter, which
                    // shadows the LoadCallback field of the same name.
                    if (listener != null) {
                        listener.onViewClicked(view);
                    }
                }

                @Override
                public void a(ATNativeAdView view) {

                }

                @Override
                public void a(ATNativeAdView view, int code) {

                }

                @Override
                public void b(ATNativeAdView view) {

                }
            });
            if (adView == null) {
                adView = new ATNativeAdView(activity);
            }
            nativeAd.a(new c() {
                @Override
                public void a(ATNativeAdView view, a_2 atAdInfo) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
            // A failure while binding is only printed. The method still goes on, so onViewReady
            // receives adView even if its content was not bound.
            try {
                nativeAd.a(adView, new AnyThinkViewBinder(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            nativeAd.a(adView);
            if (listener != null) {
                listener.onViewReady(adView);
            }
        }
    }


    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.a();
        }
    }

    private void reportEvent(String event, a_2 entity) {
        // Every event carries the constant "11" and the slot. entity is null for the two
        // load-result events and is the ad info for the two view callbacks.
        AnythinkAdLoader.reportEvent(event, "11", config, entity);
    }
}
