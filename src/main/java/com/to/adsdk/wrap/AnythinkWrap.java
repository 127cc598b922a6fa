package com.to.adsdk.wrap;

import android.app.Activity;

/**
 * Display wrapper that shows the held ad only when it is non-null and b() returns true.
 */
public class AnythinkWrap implements AdDisplay {

  private com.anythink.b.b.a_2 ad;

  public AnythinkWrap(com.anythink.b.b.a_2 ad) {
    this.ad = ad;
  }

  /**
   * 展示广告
   */
  @Override
  public void show(Activity activity){
    if (ad != null) {
      if(ad.b() ) {
        ad.a(activity);
      }

    }
  }
}
