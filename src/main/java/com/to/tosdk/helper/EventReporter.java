/*
 * Forwards an event id and a free-form info string, together with the given context, to
 * EventTracker.onEvent.
 */
package com.to.tosdk.helper;

import android.content.Context;

public class EventReporter {
    public static void reportEvent(Context context, String eventId, String customInfo) {
        analytics.core.event.EventTracker.onEvent(context, eventId, customInfo);
    }
}
