package com.to.adsdk.wrap;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Holds a loaded express ad with its trace id and code id; show puts it up as an interstitial.
 */
public class NativeExpressWrap implements AdDisplay {

  private String traceId, codeId;
  private TTNativeExpressAd nativeAd;

  /**
   * 封装的穿山甲广告
   */
  public NativeExpressWrap(String traceId, String codeId, TTNativeExpressAd nativeAd) {
    this.traceId = traceId;
    this.codeId = codeId;
    this.nativeAd = nativeAd;
  }

  @Override
  public void show(Activity activity) {
    nativeAd.showInteractionExpressAd(activity);
  }
}
