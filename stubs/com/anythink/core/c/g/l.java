/* Compile-level stand-in for the com.anythink SDK's obfuscated tracking info helper (readable: TrackingInfoUtils), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.g;

import android.content.Context;

public class l {
    public static void a(Context context, com.anythink.core.c.c.b_2 trackingInfo) {
    }
}
