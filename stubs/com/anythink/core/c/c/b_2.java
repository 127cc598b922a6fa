/* Compile-level stand-in for the com.anythink SDK's obfuscated tracking info (readable: TrackingInfo), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.c;

public class b_2 {
    public String g;
    public String m;
    private String placementId;
    private long impressionTime;
    private long loadTime;
    private long finishTime;

    public String D() {
        return placementId;
    }

    public long E() {
        return impressionTime;
    }

    public long n() {
        return loadTime;
    }

    public void b(long finishTime) {
        this.finishTime = finishTime;
    }
}
