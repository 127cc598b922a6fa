package com.to.adsdk.wrap;

import com.to.adsdk.AdSlot;

/**
 * Copies the slot's fields once; with a null slot every getter returns null.
 */
public abstract class BaseAdWrap {

  private String source;
  private String codeId;
  private String adType;
  private String name;

  public BaseAdWrap(AdSlot adSlot) {
    if (adSlot != null) {
      // Trace id is kept as source and placement id as name, the same mapping the reporters use.
      this.source = adSlot.getTraceId();
      this.codeId = adSlot.getAdId();
      this.adType = adSlot.getChannel();
      this.name = adSlot.getPlacementId();
    }
  }

  public String getCodeId() {
    return codeId;
  }

  public String getSource() {
    return source;
  }

  public String getName() {
    return name;
  }

  public String getAdType() {
    return adType;
  }
}
