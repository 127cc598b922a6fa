/*
 * Collects per-activity touch data and view events and hands them to a registered Arbutus
 * reporter. registerActivity creates an ActivityRecord and an ActivityCallback keyed by the
 * activity's class name, keeps them in the two maps and adds them to Berry's touchListeners and
 * viewListeners lists; onActivityDestroyed removes both by the same key. The public static helpers
 * give the nested listener types, and any other caller, access to the reporter, the sampler and
 * the report builder. Touch points can be cut down by sampleTouchPoints and turned into a
 * Herbaceous of Hickory entries by buildTouchReport, which dispatchReport forwards only when a
 * reporter is set.
 */
package com.tencent.turingfd.sdk.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Apricot {

    /**
     * Shared instance held through the Singleton type and created as an Apple.
     */
    public static final Singleton<Apricot> INSTANCE = new Apple();

    /**
     * Keyed by activity class name, so a later registration of the same class replaces the map
     * entry.
     */
    public Map<String, ActivityRecord> activityRecords = new HashMap<>();

    public Map<String, ActivityCallback> activityCallbacks = new HashMap<>();

    /**
     * Overwritten on every registerActivity call, so all callbacks use the reporter from the last
     * registration; it stays null until the first one.
     */
    public Arbutus reporter;

    /**
     * Unchanging snapshot of one touch: the MotionEvent action plus position, pressure and size,
     * copied field by field into a Hickory by buildTouchReport.
     */
    class TouchPoint{
        public final int action;
        public final float touchX;
        public final float touchY;
        public final float pressure;
        public final float size;

        public TouchPoint(int action, float x, float y, float pressure, float size) {
            this.action = action;
            this.touchX = x;
            this.touchY= y;
            this.pressure = pressure;
            this.size = size;
        }
    }

    /**
     * Per-activity touch state registered as a Betelnut touch listener; startTime of -1 marks that
     * no sequence has begun, and reset returns every other field to its start value while keeping
     * sessionId and activityName.
     */
    class ActivityRecord implements Betelnut {
        public long startTime = -1L;
        public long duration;
        public List<TouchPoint> touchPoints = new ArrayList<>();
        public boolean isStarted = false;
        public boolean isSent = false;
        public int sessionId;
        public String activityName;

        public ActivityRecord(String activityName, int sessionId) {
            this.sessionId = sessionId;
            this.activityName = activityName;
        }

        public final void reset() {
            startTime = -1L;
            duration = 0L;
            touchPoints.clear();
            isStarted = false;
            isSent = false;
        }
    }

    /**
     * View-event listener bound to one sessionId; it reads the reporter at event time, so it uses
     * whichever reporter was registered last, and it reports with type 3 and no touch report.
     */
    private final class ActivityCallback implements Avocado {
        public int sessionId;
        public ActivityCallback(int sessionId) {
            this.sessionId = sessionId;
        }
        @Override
        public void onViewEvent(String eventName, View view) {
            Apricot.getReporter(Apricot.this).report(eventName, sessionId, 3, null);
        }
    }

    public Apricot() {
    }

    // The Apple argument is not used.
    public Apricot(Apple apple) {
    }

    /**
     * Replaces the shared reporter, then creates both listeners and adds them to Berry's lists;
     * the same objects are kept in the maps so onActivityDestroyed can later remove them by
     * identity.
     */
    public void registerActivity(Activity activity, int sessionId, Arbutus reporter) {

        activity.getApplicationContext();

        this.reporter = reporter;

        // make activity record
        String name = activity.getClass().getName();
        ActivityRecord record = new ActivityRecord(activity.getClass().getName(), sessionId);
        activityRecords.put(name, record);
        Berry.touchListeners.add(record);

        ActivityCallback ac = new ActivityCallback(sessionId);
        activityCallbacks.put(name, ac);
        Berry.viewListeners.add(ac);
    }

    /**
     * Looks up both listeners by class name and takes them out of Berry's lists before dropping
     * the map entries; for a class that was never registered both lookups return null.
     */
    public void onActivityDestroyed(Activity activity) {
        String name = activity.getClass().getName();
        ActivityRecord ar = activityRecords.get(name);
        Berry.touchListeners.remove(ar);
        activityRecords.remove(name);

        ActivityCallback ac = activityCallbacks.get(name);
        Berry.viewListeners.remove(ac);
        activityCallbacks.remove(name);
    }

    public static Arbutus getReporter(Apricot apricot) {
        return apricot.reporter;
    }

    // Forwards the report only when a reporter has been registered.
    public static void dispatchReport(Apricot apricot, String eventName, int sessionId, int type, Herbaceous touchReport) {
        Arbutus reporter = apricot.reporter;
        if (reporter != null) {
            reporter.report(eventName, sessionId, type, touchReport);
        }
    }

    /**
     * Static passthrough to sampleTouchPoints on the given instance.
     */
    public static List<TouchPoint> sampleTouchPointsOf(Apricot apricot, List<TouchPoint> touchPoints) {
        return apricot.sampleTouchPoints(touchPoints);
    }

    public static Herbaceous buildTouchReportOf(Apricot apricot, long startTime, long duration, List<TouchPoint> touchPoints) {
        return apricot.buildTouchReport(startTime, duration, touchPoints);
    }

    /**
     * Lists of 20 or fewer points are copied unchanged. Longer lists keep the first and last point
     * and take every interval-th inner point, where interval is the inner count divided by 18,
     * rounded up. Example: 50 points leave 48 inner points, interval is ceil(48/18) = 3, so inner
     * indexes 1, 4, ..., 46 (16 points) are taken, 18 in total. The caller's list loses its first
     * and last elements.
     */
    public final List<TouchPoint> sampleTouchPoints(List<TouchPoint> touchPoints) {
        List<TouchPoint> res = new ArrayList<>();
        if (touchPoints.size() <= 20) {
            res.addAll(touchPoints);
        } else {
            // if larger than 20 points, keep the first and the last
            // and sample the points in between (the list is modified)
            TouchPoint start = touchPoints.get(0);
            TouchPoint end = touchPoints.get(touchPoints.size()-1);
            touchPoints.remove(start);
            touchPoints.remove(end);
            // about 18 points plus first and last
            int interval = (int)Math.ceil((float)touchPoints.size()/18);
            res.add(start);
            for (int i = 1; i<touchPoints.size(); i+=interval) {
                res.add(touchPoints.get(i));
            }
            res.add(end);
        }
        return res;
    }

    /**
     * Copies the timing and every point, in input order, into Hickory entries; duration is
     * narrowed to int. Action codes are DOWN 1, MOVE 2, UP 3 and CANCEL 4, and any other action
     * value becomes 0; the point's size goes into radius.
     */
    public final Herbaceous buildTouchReport(long startTime, long duration, List<TouchPoint> touchPoints) {
        Herbaceous report = new Herbaceous();
        report.duration = (int)duration;
        report.startTime = startTime;
        ArrayList<Hickory> touchEvents = new ArrayList<>();
        for (TouchPoint tp: touchPoints) {
            Hickory hickory = new Hickory();
            // map MotionEvent actions to the report's action codes
            switch (tp.action) {
                case MotionEvent.ACTION_DOWN:
                    hickory.action = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    hickory.action = 2;
                    break;
                case MotionEvent.ACTION_UP:
                    hickory.action = 3;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hickory.action = 4;
                    break;
                default:
                    hickory.action = 0;
            }
            hickory.x = tp.touchX;
            hickory.y = tp.touchY;
            hickory.pressure = tp.pressure;
            hickory.radius = tp.size;
            touchEvents.add(hickory);
        }
        report.touchEvents = touchEvents;
        return report;
    }

}
