/* Compile-level stand-in for the com.anythink SDK's obfuscated show tracking (readable: TrackReporter), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.f;

public class c {
    public static void a(com.anythink.core.c.c.b_2 trackingInfo, com.anythink.core.b.h error) {
    }

    public static void a(com.anythink.core.c.c.b_2 trackingInfo, boolean isVideo, long start, long end) {
    }

    public static void a(com.anythink.core.c.c.b_2 trackingInfo, boolean isVideo) {
    }
}
