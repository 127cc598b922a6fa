package com.tencent.turingfd.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApricotTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Arbutus reporter = new Arbutus();

    @After
    public void unregister() {
        // This runs after every test, because Apricot.INSTANCE is shared and would keep this
        // activity registered.
        Apricot.INSTANCE.get().onActivityDestroyed(activity);
    }

    private static void touch(Activity activity, long time, int action, float x) {
        // downTime is fixed at 100 and y at 20; only the event time, action and x vary.
        Berry.dispatchTouchEvent(activity, MotionEvent.obtain(100, time, action, x, 20, 0));
    }

    @Test
    public void touchSessionAndViewEventsReachTheReporterUntilTheActivityIsDestroyed() {
        Apricot.INSTANCE.get().registerActivity(activity, 7, reporter);
        touch(activity, 100, MotionEvent.ACTION_DOWN, 10);
        touch(activity, 150, MotionEvent.ACTION_MOVE, 11);
        // This is a second pointer going down, with pointer index 1 packed into the action. It is
        // recorded as code 0, between move (2) and up (3).
        touch(activity, 160, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 12);
        touch(activity, 220, MotionEvent.ACTION_UP, 13);
        Berry.dispatchViewEvent("click", new View(activity));

        assertEquals(2, reporter.reports.size());
        Arbutus.Report touch = reporter.reports.get(0);
        assertEquals(activity.getClass().getName(), touch.eventName);
        assertEquals(7, touch.sessionId);
        assertEquals(100, touch.touchReport.startTime);
        // The duration is the up time minus the down time: 220 - 100 = 120.
        assertEquals(120, touch.touchReport.duration);
        List<Hickory> events = touch.touchReport.touchEvents;
        assertEquals(4, events.size());
        int[] codes = {1, 2, 0, 3};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], events.get(i).action);
            assertEquals(10 + i, events.get(i).x, 0f);
        }
        Arbutus.Report view = reporter.reports.get(1);
        assertEquals("click", view.eventName);
        assertEquals(7, view.sessionId);
        // A view event carries type 3 and no touch report.
        assertEquals(3, view.type);
        assertNull(view.touchReport);

        Apricot.INSTANCE.get().onActivityDestroyed(activity);
        // After onActivityDestroyed, neither touches nor view events add reports.
        touch(activity, 300, MotionEvent.ACTION_DOWN, 10);
        touch(activity, 310, MotionEvent.ACTION_CANCEL, 10);
        Berry.dispatchViewEvent("click", new View(activity));
        assertEquals(2, reporter.reports.size());
    }

    @Test
    public void longGestureIsThinnedKeepingItsFirstAndLastSample() {
        Apricot.INSTANCE.get().registerActivity(activity, 8, reporter);
        touch(activity, 0, MotionEvent.ACTION_DOWN, 0);
        for (int i = 1; i <= 30; i++) {
            touch(activity, i, MotionEvent.ACTION_MOVE, i);
        }
        touch(activity, 31, MotionEvent.ACTION_CANCEL, 31);

        List<Hickory> events = reporter.reports.get(0).touchReport.touchEvents;
        // 32 samples (down, 30 moves, cancel) are thinned to 17. The first sample and the cancel
        // are kept, and the cancel is recorded as code 4.
        assertEquals(17, events.size());
        assertEquals(1, events.get(0).action);
        assertEquals(2, events.get(1).action);
        assertEquals(4, events.get(16).action);
        assertEquals(31, events.get(16).x, 0f);
        // 31 is the cancel time minus the down time, 31 - 0.
        assertEquals(31, reporter.reports.get(0).touchReport.duration);
    }
}
