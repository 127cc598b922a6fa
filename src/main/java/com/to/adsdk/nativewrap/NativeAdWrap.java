package com.to.adsdk.nativewrap;

import com.to.adsdk.AdSlot;

/**
 * Common base for native ad wrappers; it copies ids out of the slot once. With a null slot all ids
 * stay null.
 */
public abstract class NativeAdWrap {
    private String requestId;
    private String unitId;
    private String channelId;
    private String placementId;

    public NativeAdWrap(AdSlot slot) {
        if (slot != null) {
            // The ids are taken from slot getters with different names and kept exactly as
            // assigned here.
            placementId = slot.getTraceId();
            requestId = slot.getAdId();
            unitId = slot.getChannel();
            channelId = slot.getPlacementId();
        }
    }

    public abstract void setListener(AdInteractionListener listener);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void destroy();

    public String getRequestId() {
        return requestId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUnitId() {
        return unitId;
    }

}
