/* Stand-in for the com.anythink SDK's tracking info (an ad service, not rebuilt): what the event reports say about
   one loaded ad. */
package com.anythink.core.common.entity;

public class TrackingInfo {
    public String sessionId;
    public String scenario;
    private final String placementId;
    private final String requestId;
    private long loadTime;
    private long impressionTime;
    private long finishTime;

    public TrackingInfo(String placementId, String requestId) {
        this.placementId = placementId;
        this.requestId = requestId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getImpressionTime() {
        return impressionTime;
    }

    public void setImpressionTime(long impressionTime) {
        this.impressionTime = impressionTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public String toString() {
        return "placement " + placementId + " request " + requestId + " session " + sessionId + " scenario " + scenario
                + " loaded " + loadTime + " shown " + impressionTime + " finish " + finishTime;
    }
}
