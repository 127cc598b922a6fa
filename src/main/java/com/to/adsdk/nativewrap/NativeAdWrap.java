/*
 * Holds the ad, channel, placement and trace ids copied from an AdSlot. It declares the listener
 * and lifecycle calls that each ad source implements. GdtNativeWrap and TtNativeWrap read the ids
 * through the getters when reporting events.
 */
package com.to.adsdk.nativewrap;

import com.to.adsdk.AdSlot;

public abstract class NativeAdWrap {
    private String adId;
    private String channel;
    private String placementId;
    private String traceId;

    public NativeAdWrap(AdSlot slot) {
        // A null slot leaves all four ids null.
        if (slot != null) {
            // Each id is copied from the slot getter of the same name.
            traceId = slot.getTraceId();
            adId = slot.getAdId();
            channel = slot.getChannel();
            placementId = slot.getPlacementId();
        }
    }

    public abstract void setListener(AdInteractionListener listener);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void destroy();

    public String getAdId() {
        return adId;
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
