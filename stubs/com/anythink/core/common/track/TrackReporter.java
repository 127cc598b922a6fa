/* Stand-in for the com.anythink SDK's show tracking (an ad service, not rebuilt): writes to the Android log. */
package com.anythink.core.common.track;

import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.core.common.entity.TrackingInfo;

public class TrackReporter {
    public static void reportShowFailed(TrackingInfo trackingInfo, AdError error) {
        Log.i("anythink", "show failed " + (error != null ? error.e() : "") + ": " + trackingInfo);
    }

    public static void reportShowDuration(TrackingInfo trackingInfo, boolean isVideo, long start, long end) {
        Log.i("anythink", "shown " + (end - start) + " ms, video " + isVideo + ": " + trackingInfo);
    }

    public static void reportClose(TrackingInfo trackingInfo, boolean isVideo) {
        Log.i("anythink", "closed, video " + isVideo + ": " + trackingInfo);
    }
}
