// Stand-in for Berry of the TuringFD risk-control SDK (com.tencent.turingfd), which is not served: the hub that
// hands the window's touch and view events to its listener lists. Here the host hands each event to it.
package com.tencent.turingfd.sdk.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Berry {

    public static final List<Betelnut> touchListeners = new ArrayList<>();
    public static final List<Avocado> viewListeners = new ArrayList<>();

    public static void dispatchViewEvent(String eventName, View view) {
        for (Avocado listener : new ArrayList<>(viewListeners)) {
            listener.onViewEvent(eventName, view);
        }
    }

    /**
     * Adds the event to the touch session of each record registered for the activity's class. UP or CANCEL ends
     * the gesture: Apricot samples the session and builds its report, which goes to the reporter under the
     * activity's name with type 1 (the code shows only type 3, for view events), and the record is reset.
     */
    public static void dispatchTouchEvent(Activity activity, MotionEvent event) {
        Apricot apricot = Apricot.INSTANCE.get();
        for (Betelnut listener : new ArrayList<>(touchListeners)) {
            Apricot.ActivityRecord record = (Apricot.ActivityRecord) listener;
            if (!record.activityName.equals(activity.getClass().getName())) {
                continue;
            }
            if (record.startTime == -1L) {
                record.startTime = event.getEventTime();
                record.isStarted = true;
            }
            record.touchPoints.add(apricot.new TouchPoint(event.getAction(), event.getX(), event.getY(),
                    event.getPressure(), event.getSize()));
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                record.duration = event.getEventTime() - record.startTime;
                Herbaceous report = Apricot.buildTouchReportOf(apricot, record.startTime, record.duration,
                        Apricot.sampleTouchPointsOf(apricot, record.touchPoints));
                Apricot.dispatchReport(apricot, record.activityName, record.sessionId, 1, report);
                record.reset();
            }
        }
    }
}
