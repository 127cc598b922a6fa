/* Stand-in for the com.anythink SDK's tracking info helper (an ad service, not rebuilt). */
package com.anythink.core.common.util;

import android.content.Context;

import com.anythink.core.common.entity.TrackingInfo;

public class TrackingInfoUtils {
    /** Brings the info up to the impression that is about to be reported. */
    public static void update(Context context, TrackingInfo trackingInfo) {
        trackingInfo.setImpressionTime(System.currentTimeMillis());
    }
}
