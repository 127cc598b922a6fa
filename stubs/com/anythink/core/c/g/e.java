/* Compile-level stand-in for the com.anythink SDK's obfuscated time helper (readable: TimeUtils, which it hands on to), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.g;

import com.anythink.core.common.util.TimeUtils;

public class e {
    public static long a(long impressionTime, long loadTime, long now) {
        return TimeUtils.calcFinishTime(impressionTime, loadTime, now);
    }
}
