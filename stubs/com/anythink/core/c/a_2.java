/* Compile-level stand-in for the com.anythink SDK's obfuscated show records (readable: ShowRecordManager), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context, com.anythink.core.c.c.a_2 cacheAd) {
    }
}
