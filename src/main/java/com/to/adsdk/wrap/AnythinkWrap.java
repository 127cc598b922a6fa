package com.to.adsdk.wrap;

import android.app.Activity;

/**
 * Display wrapper that shows the held ad only when it is non-null and isReady() returns true.
 */
public class AnythinkWrap implements AdDisplay {

  private com.anythink.interstitial.api.InterstitialAd ad;

  public AnythinkWrap(com.anythink.interstitial.api.InterstitialAd ad) {
    this.ad = ad;
  }

  /**
   * 展示广告
   */
  @Override
  public void show(Activity activity){
    if (ad != null) {
      if(ad.isReady() ) {
        ad.show(activity);
      }

    }
  }
}
