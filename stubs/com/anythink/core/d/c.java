/* Compile-level stand-in for the com.anythink SDK's obfuscated placement setting (readable: PlacementSetting), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.d;

import java.util.HashMap;
import java.util.Map;

public class c {
    public static Map<String, Object> a(String placementId, a_2 unitGroupInfo, String extra) {
        return new HashMap<>();
    }

    public static class a_2 {
        public int b;
        private long loadTimeout;

        public long a() {
            return loadTimeout;
        }
    }
}
