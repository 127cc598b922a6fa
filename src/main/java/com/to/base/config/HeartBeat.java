/*
 * Sends a heartbeat event while the app has a visible activity. A single-thread scheduler ticks
 * once a second. Ticks count only while in the foreground, and an event is sent every interval-th
 * counted tick. Foreground state follows the activity stack's start and stop callbacks.
 */
package com.to.base.config;

import android.app.Activity;

import com.to.base.ActivityStackManager;
import com.to.base.model.EventParams;
import com.to.base.model.SdkApi;
import com.to.base.thread.ThreadFactoryBuilder;
import com.to.base.util.Logger;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class HeartBeat implements ActivityStackManager.ActivityLifecycleListener, Runnable {
    private ScheduledExecutorService scheduledExecutorService;
    private volatile boolean inForeground;
    /**
     * Replaced by start, which falls back to 30 for zero or negative values.
     */
    private int intervalSeconds = 30; //default is 30s
    private EventParams heartBeatRequest;
    private long beatCount;

    private void sendHeartBeat() {
        if (heartBeatRequest == null) {
            // The event is built once, so it keeps the interval in effect at the first send.
            heartBeatRequest = new EventParams.Builder()
                    .setEventId("1000000037")
                    .setParam1(String.valueOf(intervalSeconds))
                    .build();
        }
        SdkApi.reportDotAction("", heartBeatRequest, null);
    }

    private static class HeartBeatHolder {
        private static final HeartBeat INSTANCE = new HeartBeat();
    }

    private HeartBeat() {
        // Seeds the foreground flag from the current activity stack, because start and stop events
        // before this point were missed.
        inForeground = ActivityStackManager.getInstance().hasVisibleActivity();
        ActivityStackManager.getInstance().addListener(this);
    }

    public static HeartBeat getInstance() {
        return HeartBeatHolder.INSTANCE;
    }

    public synchronized void start(int intervalSeconds) {
        // Repeated calls are ignored, so the first interval passed to start is kept.
        if (scheduledExecutorService != null) {
            Logger.debug("ToSdk", "ExecutorService already started!");
            return;
        }

        this.intervalSeconds = intervalSeconds > 0 ? intervalSeconds : 30;

        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
                .setNameFormat("heart_beat-pool-%d").build();
        scheduledExecutorService = new ScheduledThreadPoolExecutor(1, namedThreadFactory);

        // The task runs every 1000 ms from time zero. Each run is one second of foreground time,
        // which is why intervalSeconds is also a count of ticks.
        scheduledExecutorService.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
        Logger.debug("ToSdk", "start heart beat, interval = " + intervalSeconds);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        inForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Another activity may still be visible when one stops, so the stack is asked again
        // instead of clearing the flag.
        inForeground = ActivityStackManager.getInstance().hasVisibleActivity();
    }

    @Override
    public void run() {
        if (!inForeground) {
            return;
        }

        beatCount++;
        // beatCount is never reset and pauses in the background. With interval 30, events go out
        // at counted seconds 30, 60, 90 and so on, however long the app spent in the background.
        if (beatCount % intervalSeconds == 0) {
            sendHeartBeat();
            Logger.debug("ToSdk", "upload heart beat, seconds = " + beatCount);
        }
    }
}
