/*
 * Loads native express, interstitial express and splash ads through TTAdSdk and reports each stage
 * through AdDotLogger. Each public entry point first runs ensureSdkReady. That method checks a
 * process-wide flag, then the SDK's own init state, and calls initSdk only when neither shows the
 * SDK as ready; a failed check ends the call with code -9998. Each load then builds an SDK AdSlot
 * from the caller's slot, reports one event id right after issuing the load, and reports others
 * from the SDK listener on error or success. Native and splash errors hand the slot back to
 * AdManager when loadNext() is true; interstitial errors never do.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.ad.AdTraceInfo;
import com.to.ad.ErrorInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.InterstitialCallback;
import com.to.adsdk.callback.LoadCallback;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.nativewrap.TtNativeWrap;
import com.to.adsdk.wrap.NativeExpressWrap;
import com.to.adsdk.wrap.SplashAdWrap;
import com.to.base.ActivityStackManager;
import com.to.base.util.Logger;
import com.to.tosdk.AdConfig;
import com.to.tosdk.AdDotLogger;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 穿山甲
 */
public class TTAdLoader extends AdLoaderBase {

  /**
   * Process-wide and shared by every loader instance. Only ensureSdkReady sets it, after a
   * successful check, and nothing clears it, so later requests skip the reflective check.
   */
  private static AtomicBoolean sdkInitialized = new AtomicBoolean(false);

  /**
   * Returns false without touching the SDK when either value is null or empty, so ensureSdkReady
   * leaves the shared flag unset and the next request tries again.
   */
  private boolean initSdk(String appId, String appName) {
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
      return false;
    }
    Logger.debug("ToSdk", "TTAdLoader", "initTTAdSdk start", appId, appName);
    TTAdConfig config = new TTAdConfig.Builder()
        .appId(appId)
        .useTextureView(false)
        .appName(appName)
        .titleBarTheme(1)
        .allowShowNotify(true)
        .allowShowPageWhenScreenLock(true)
        .debug(Logger.isEnabled())
        .directDownloadNetworkType(4,
            5)
        .supportMultiProcess(true).build();
    // Initialises with the application object from ActivityStackManager rather than with the
    // caller's Activity.
    TTAdSdk.init(ActivityStackManager.getApplication(), config);
    Logger.debug("ToSdk", "TTAdLoader", "initTTAdSdk end");
    return true;
  }

  /**
   * Returns the single instance held by Holder; the JVM creates it when Holder is first
   * initialised, which is on the first call here.
   */
  public static TTAdLoader getInstance() {
    return Holder.instance;
  }

  static final class Holder {

    static final TTAdLoader instance = new TTAdLoader();
  }

  /**
   * 构建广告追踪信息
   */
  public static AdTraceInfo buildTraceInfo(String traceId, String adId, String placementId) {
    // The ad source "15" is the same value that reportEvent and SplashAdWrap.report pass as
    // channel; placementId becomes the scene.
    return new AdTraceInfo.AdTraceInfoBuilder()
        .setAdSource("15")
        .setAdTraceId(traceId)
        .setAdSourceAdId(adId)
        .setAdScene(placementId).build();
  }

  @Override
  public void load(Activity activity, com.to.adsdk.AdSlot adSlot, LoadCallback callback) {
    // A null slot ends the call without telling the callback.
    if (adSlot == null) {
      return;
    }
    // The slot's app id and description are passed on as the app id and app name used for SDK
    // init.
    if (!ensureSdkReady(adSlot.getAppId(),adSlot.getDesc())) {
      Logger.debug("ToSdk", "TTAdLoader", "穿山甲SDK未初始化!!!");
      if (callback != null) {
        callback.onError(new ErrorInfo(String.valueOf(-9998), "穿山甲SDK未初始化"));
      }
      return;
    }

    // The slot's ad id is the code id used for every request and report below.
    String codeId = adSlot.getAdId();

    // Express size comes from the slot's width and height.
    AdSlot ttAdSlot = new AdSlot.Builder()
        .setCodeId(codeId) //广告位id
        .setSupportDeepLink(true)
        .setAdCount(1) //请求广告数量为1
        .setExpressViewAcceptedSize(adSlot.getWidth(),adSlot.getHeight())
        .setImageAcceptedSize(640, 320)
        .build();
    // A new TTAdNative is created for every request and is tied to the given activity.
    TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
    Logger.info( "ToSdk", "TTAdLoader", "开始加载 原生广告",codeId);
    adNative.loadNativeExpressAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {

      @Override
      public void onError(int code, String message) {
        Logger.error( "ToSdk", "TTAdLoader", "loadNativeAd onAdError", code, message, codeId);
        // The error event is reported before the retry decision, so a slot that falls through to
        // another source still records this failure.
        reportEvent("9000000040", "11", adSlot);
        // When the slot allows a next source the request is handed back to AdManager and the
        // caller's callback is only used by that retry.
        if(adSlot.loadNext()) {
          AdManager.getInstance().load(activity, adSlot, callback);
        } else {
          if (callback != null) {
            callback.onError(new ErrorInfo(String.valueOf(code), message));
          }
        }
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ad) {
        // A null or empty result ends the listener with no callback and no success report, so the
        // caller hears nothing for that request.
        if (ad == null || ad.size() == 0) {
          return;
        }
        Logger.info( "ToSdk", "TTAdLoader", "loadNativeAd onNativeAdLoad", codeId);
        // Only the first ad is used, matching the count of 1 requested in the slot.
        TTNativeExpressAd nativeAd = ad.get(0);
        if (callback != null) {
          callback.onSuccess(new TtNativeWrap(adSlot, nativeAd));
        }
        reportEvent("9000000039", "11", adSlot);
      }
    });
    // Reported once loadNativeExpressAd returns, whether or not the listener has fired yet.
    reportEvent("9000000038", "11", adSlot);
  }

  /**
   * Same flow as load but uses the interstitial express API; an SDK error here always goes
   * straight to the callback and never retries through loadNext.
   */
  @Override
  public void loadInterstitial(Activity activity, com.to.adsdk.AdSlot adSlot, final InterstitialCallback callback) {
    if (adSlot == null) {
      return;
    }
    if (!ensureSdkReady(adSlot.getAppId(),adSlot.getDesc())) {
      Logger.debug("ToSdk", "TTAdLoader", "穿山甲SDK未初始化!!!");
      if (callback != null) {
        callback.onAdFailedWithCode(String.valueOf(-9998), "穿山甲SDK未初始化");
      }
      return;
    }
    String codeId = adSlot.getAdId();
    String traceId = adSlot.getTraceId();

    AdSlot ttAdSlot = new AdSlot.Builder()
        .setCodeId(codeId) //广告位id
        .setSupportDeepLink(true)
        .setAdCount(1) //请求广告数量为1
        .setExpressViewAcceptedSize(adSlot.getWidth(),adSlot.getHeight())
        .setImageAcceptedSize(640, 320)
        .build();

    TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
    // onAdRequest is called with the code id before the load starts, on every request.
    if (callback != null) {
      callback.onAdRequest(codeId);
    }

    adNative.loadInteractionExpressAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {

      @Override
      public void onError(int code, String message) {
        Logger.error( "ToSdk", "TTAdLoader", "loadInteractionAd onAdError", code, message, codeId);
        if (callback != null) {
          callback.onAdFailedWithCode(String.valueOf(code), message);
        }
        reportEvent("9000000040", "13", adSlot);
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ad) {
        if (ad == null || ad.size() == 0) {
          return;
        }
        Logger.info( "ToSdk", "TTAdLoader", "loadInteractionAd onNativeExpressAdLoad", codeId);
        TTNativeExpressAd nativeAd = ad.get(0);
        if (callback != null) {
          // The wrapper receives the trace id and code id as plain values rather than the slot
          // itself.
          callback.onAdReady(new NativeExpressWrap(traceId, codeId, nativeAd));
        }
        reportEvent("9000000039", "13", adSlot);
      }
    });

    reportEvent("9000000038", "13", adSlot);
  }

  /**
   * Loads a splash ad and, on success, places its view into container. onTimeout, unlike onError,
   * never tries the next source and reports code -9999.
   */
  @Override
  public void showSplash(Activity activity, com.to.adsdk.AdSlot adSlot, final View skipView,
      final ViewGroup container, final SplashCallback callback) {
    if (adSlot == null) {
      return;
    }
    if (!ensureSdkReady(adSlot.getAppId(),adSlot.getDesc())) {
      Logger.debug("ToSdk", "TTAdLoader", "穿山甲SDK未初始化!!!");
      if (callback != null) {
        callback.onError(new ErrorInfo(String.valueOf(-9998), "穿山甲SDK未初始化"), null);
      }
      return;
    }
    String codeId = adSlot.getAdId();
    String placementId = adSlot.getPlacementId();
    String traceId = adSlot.getTraceId();
    //创建TTAdNative对象
    TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

    //创建广告请求参数AdSlot
    AdSlot ttAdSlot = new AdSlot.Builder()
        .setCodeId(codeId)
        .setSupportDeepLink(true)
        .setImageAcceptedSize(adSlot.getWidth(), adSlot.getHeight())
        .build();

    Logger.info( "ToSdk", "TTAdLoader", "开始加载 开屏广告", codeId);
    // onAdRequest with trace info fires before the load; onAdSuccess with the wrapper follows on
    // load.
    if (callback != null) {
      callback.onAdRequest(buildTraceInfo(traceId, codeId, placementId));
    }

    adNative.loadSplashAd(ttAdSlot, new TTAdNative.SplashAdListener() {
      @Override
      public void onError(int code, String message) {
        Logger.error( "ToSdk", "TTAdLoader", "loadSplashAd onAdError", code, message, codeId);
        reportEvent("9000000040", "10", adSlot);
        if(adSlot.loadNext()) {
          // The retry passes the same skipView, container and callback, so the next source renders
          // into the same container and reports to the same caller.
          AdManager.getInstance().showSplash(activity, adSlot, skipView, container, callback);
        } else {
          if (callback != null) {
            callback.onError(new ErrorInfo(String.valueOf(code), message), buildTraceInfo(traceId, codeId, placementId));
          }
        }
      }

      @Override
      public void onTimeout() {
        Logger.error( "ToSdk", "TTAdLoader", "loadSplashAd onTimeout");
        if (callback != null) {
          callback.onError(new ErrorInfo(String.valueOf(-9999), "onTimeout"), buildTraceInfo(traceId, codeId, placementId));
        }
        reportEvent("9000000040", "10", adSlot);
      }

      @Override
      public void onSplashAdLoad(TTSplashAd ad) {
        Logger.info( "ToSdk", "TTAdLoader", "loadSplashAd onSplashAdLoad");
        if (callback != null) {
          // The callback receives the wrapper before the view is attached. The wrapper's
          // constructor has already bound the interaction and download listeners.
          callback.onAdSuccess(new SplashAdWrap(adSlot, ad, callback), buildTraceInfo(traceId, codeId, placementId));
        }
        // A null container skips attaching the view. Because removeAllViews runs first, the splash
        // view replaces whatever the container already held.
        if (container != null) {
          View ttSplashView = ad.getSplashView();
          container.removeAllViews();
          //把SplashView 添加到ViewGroup中
          container.addView(ttSplashView);
        }
        reportEvent("9000000039", "10", adSlot);

      }
    }, 5000); //设置超时时间
    // Reported once the load has been issued; the 5000 passed above bounds the wait before
    // onTimeout fires.
    reportEvent("9000000038", "10", adSlot);
  }

  /**
   * Returns true at once when the shared flag is set. Otherwise it reads the static AtomicBoolean
   * field "a" of TTAdSdk by reflection and calls initSdk only when that field reads false; appKey
   * is passed on as the app name. The flag is set only when the result is true. Any exception,
   * such as a missing field or a field of another type, is printed and yields false, which leaves
   * the flag unset so the next call checks again.
   */
  private boolean ensureSdkReady(String appId, String appKey) {
    if (sdkInitialized.get()) {
      return true;
    }
    try {
      // 通过反射读取穿山甲SDK内部的初始化状态
      Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
      Field field = aClass.getDeclaredField("a");
      field.setAccessible(true);
      AtomicBoolean value = (AtomicBoolean) field.get(null);
      boolean initialized = value.get();
      if (!initialized) {
        initialized = initSdk(appId, appKey);
      }

      if (initialized) {
        sdkInitialized.set(true);
      }
      return initialized;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }


  /**
   * Builds one AdDotLogger event. The event id goes into setUserId, the ad kind code into
   * setExtraKey and "15" into setChannel. When a slot is given, its trace id, ad id, channel and
   * placement id fill appKey, adType, actionPath and serverHost.
   */
  private void reportEvent(String eventId, String channel, com.to.adsdk.AdSlot slot) {
    AdConfig.ConfigBuilder builder = new AdConfig.ConfigBuilder()
        .setUserId(eventId).setExtraKey(channel).setChannel("15");
    if (slot != null) {
      builder.setAppKey(slot.getTraceId())
          .setAdType(slot.getAdId())
          .setActionPath(slot.getChannel())
          .setServerHost(slot.getPlacementId());
    }
    AdDotLogger.reportAdEvent(builder.build());
  }
}
