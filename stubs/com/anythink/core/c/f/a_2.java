/* Compile-level stand-in for the com.anythink SDK's obfuscated event reporter (readable: AgentEventManager), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.f;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    public void a(int event, com.anythink.core.c.c.b_2 trackingInfo) {
    }

    public void a(int event, com.anythink.core.c.c.b_2 trackingInfo, long time) {
    }
}
