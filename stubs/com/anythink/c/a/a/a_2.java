/* Compile-level stand-in for the com.anythink SDK's obfuscated adapter load helper (readable: InterstitialLoadHelper), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.c.a.a;

import android.app.Activity;

import java.util.Map;

public final class a_2 {
    public static void a(Activity activity, com.anythink.c.c.a.a_2 adapter, Map<String, Object> serverExtras, com.anythink.core.b.d config, com.anythink.c.c.a.b_2 listener) {
    }
}
