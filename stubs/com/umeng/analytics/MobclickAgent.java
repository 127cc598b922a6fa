// Stand-in for the com.umeng analytics SDK (an analytics service that is not rebuilt here): keeps
// and logs each custom event it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    /**
     * Nothing is uploaded, unlike the Umeng SDK, which reports events to its analytics service.
     */
    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + "=" + label);
        Log.i("MobclickAgent", "onEvent " + eventId + " " + label);
    }
}
