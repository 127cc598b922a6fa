/*
 * Wraps a loaded TTSplashAd and binds download and interaction listeners as soon as it is
 * constructed. Interaction events go to the SplashCallback with trace info built through
 * TTAdLoader.buildTraceInfo. Both listeners report event ids through AdDotLogger with the same
 * field layout the loader uses for splash slots.
 */
package com.to.adsdk.wrap;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.ad.AdTraceInfo;
import com.to.adsdk.AdSlot;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.loader.TTAdLoader;
import com.to.base.util.Logger;
import com.to.tosdk.AdConfig;
import com.to.tosdk.AdDotLogger;

/**
 * 穿山甲开屏广告包装,与穿山甲耦合
 */
public class SplashAdWrap extends BaseAdWrap {

  private TTSplashAd splashAd;
  /**
   * Ensures the download-active event is reported at most once per wrapper, however many times
   * onDownloadActive is called.
   */
  private boolean downloadStarted;

  private SplashCallback callback;

  /**
   * splashAd must be non-null, because bindListeners calls methods on it immediately.
   */
  public SplashAdWrap(AdSlot adSlot, TTSplashAd splashAd, SplashCallback callback) {
    super(adSlot);
    this.splashAd = splashAd;
    this.callback = callback;
    bindListeners();
    splashAd.setNotAllowSdkCountdown();
  }

  private void bindListeners() {
    //设置下载状态回调
    splashAd.setDownloadListener(new TTAppDownloadListener() {
      @Override
      public void onIdle() {
        Logger.info( "ToSdk", "TTSplashAdWrap", "onIdle");
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName,
          String appName) {
        Logger.info( "ToSdk", "TTSplashAdWrap", "onDownloadActive");
        if (!downloadStarted) {
          downloadStarted = true;
          report("9000000044");
        }
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
          String appName) {
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
          String appName) {
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Logger.info( "ToSdk", "TTSplashAdWrap", "onDownloadFinished");
        // Unlike the active event, the finish and install events have no guard and are reported on
        // every call.
        report("9000000045");
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        Logger.info( "ToSdk", "TTSplashAdWrap", "onInstalled");
        report("9000000046");
      }

    });

    //设置开屏广告交互回调
    splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        Logger.info( "ToSdk", "TTSplashAdWrap", "loadSplashAd onAdClicked", type);
        // For both click and show, the callback runs before the report is sent.
        if (callback != null) {
          callback.onAdClicked(buildTrackInfo());
        }
        report("9000000042");
      }

      @Override
      public void onAdShow(View view, int type) {
        Logger.info( "ToSdk", "TTSplashAdWrap", "loadSplashAd onAdShow", type);
        if (callback != null) {
          callback.onAdPresent(buildTrackInfo());
        }
        report("9000000041");
      }

      @Override
      public void onAdSkip() {
        // Skip and time-over both map to onAdDismissed, so the callback cannot tell them apart,
        // and neither of them sends a report.
        Logger.info( "ToSdk", "TTSplashAdWrap", "loadSplashAd onAdSkip");
        if (callback != null) {
          callback.onAdDismissed(buildTrackInfo());
        }
      }

      @Override
      public void onAdTimeOver() {
        Logger.info( "ToSdk", "TTSplashAdWrap", "loadSplashAd onAdTimeOver");
        if (callback != null) {
          callback.onAdDismissed(buildTrackInfo());
        }
      }
    });
  }

  /**
   * Passes trace id, code id and placement id in the order buildTraceInfo maps to trace id, source ad
   * id and scene.
   */
  private AdTraceInfo buildTrackInfo() {
    return TTAdLoader.buildTraceInfo(getTraceId(), getCodeId(), getPlacementId());
  }

  /**
   * Uses the same field layout as TTAdLoader.reportEvent for a splash slot. The event id becomes
   * the user id, "10" the extra key and "15" the channel, and the values copied from the slot take
   * the place of the slot's own getters.
   */
  private void report(String type) {
    AdConfig.ConfigBuilder builder = new AdConfig.ConfigBuilder();
    builder.setAppKey(getTraceId()).setUserId(type)
        .setExtraKey("10")
        .setChannel("15")
        .setAdType(getCodeId())
        .setActionPath(getChannel())
        .setServerHost(getPlacementId());
    AdDotLogger.reportAdEvent(builder.build());
  }
}
