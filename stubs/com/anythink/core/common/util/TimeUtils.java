/* Stand-in for the com.anythink SDK's time helper (an ad service, not rebuilt). */
package com.anythink.core.common.util;

public class TimeUtils {
    /** How long the ad has been up at now: from its impression, or from its load when it has none. */
    public static long calcFinishTime(long impressionTime, long loadTime, long now) {
        return now - (impressionTime != 0 ? impressionTime : loadTime);
    }
}
