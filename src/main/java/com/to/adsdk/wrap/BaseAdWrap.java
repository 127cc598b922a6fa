/*
 * Copies the trace id, ad id, channel and placement id out of an AdSlot at construction.
 * Subclasses can then report events and build trace info without keeping the slot.
 */
package com.to.adsdk.wrap;

import com.to.adsdk.AdSlot;

public abstract class BaseAdWrap {

  private String traceId;
  private String codeId;
  private String channel;
  private String placementId;

  public BaseAdWrap(AdSlot adSlot) {
    // A null slot leaves all four fields null.
    if (adSlot != null) {
      this.traceId = adSlot.getTraceId();
      this.codeId = adSlot.getAdId();
      this.channel = adSlot.getChannel();
      this.placementId = adSlot.getPlacementId();
    }
  }

  public String getCodeId() {
    return codeId;
  }

  public String getTraceId() {
    return traceId;
  }

  public String getPlacementId() {
    return placementId;
  }

  public String getChannel() {
    return channel;
  }
}
