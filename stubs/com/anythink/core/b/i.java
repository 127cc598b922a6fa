/* Compile-level stand-in for the com.anythink SDK's obfuscated ad error factory (readable: AdErrorFactory, which it hands on to), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.b;

import com.anythink.core.api.AdErrorFactory;

public class i {
    public static h a(String code, String platformCode, String desc) {
        return AdErrorFactory.create(code, platformCode, desc);
    }
}
