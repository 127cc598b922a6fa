/* Compile-level stand-in for the com.anythink SDK's obfuscated adapter base (readable: BaseAdAdapter), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.a;

public abstract class b_2 {
    protected com.anythink.core.c.c.b_2 trackingInfo;
    protected com.anythink.core.d.c.a_2 unitGroupInfo;

    public com.anythink.core.c.c.b_2 getTrackingInfo() {
        return trackingInfo;
    }

    public com.anythink.core.d.c.a_2 getmUnitgroupInfo() {
        return unitGroupInfo;
    }

    public void log(String action, String result, String extra) {
    }
}
