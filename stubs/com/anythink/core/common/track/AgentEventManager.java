/* Stand-in for the com.anythink SDK's event reporter (an ad service, not rebuilt): writes each event to the Android
   log instead of the SDK's server. */
package com.anythink.core.common.track;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.entity.TrackingInfo;

public class AgentEventManager {
    private static final AgentEventManager INSTANCE = new AgentEventManager();

    public static AgentEventManager getInstance(Context context) {
        return INSTANCE;
    }

    public void report(int event, TrackingInfo trackingInfo) {
        reportAt(event, trackingInfo, System.currentTimeMillis());
    }

    public void reportAt(int event, TrackingInfo trackingInfo, long time) {
        Log.i("anythink", "event " + event + " at " + time + ": " + trackingInfo);
    }
}
