// Stand-in for the analytics SDK's event tracker (an analytics service that is not rebuilt here):
// keeps and logs each event it is given.
package analytics.core.event;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId, String customInfo) {
        events.add(eventId + "=" + customInfo);
        Log.i("EventTracker", "onEvent " + eventId + " " + customInfo);
    }
}
