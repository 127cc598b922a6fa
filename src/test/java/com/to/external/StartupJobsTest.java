package com.to.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.to.base.R;
import com.to.base.model.HttpClient;
import com.to.external.activity.ToScreenLockActivity;
import com.to.stub.backend.TestBackend;
import com.to.tosdk.SdkConfig;
import com.to.tosdk.ToSdkAdInitializer;
import com.to.tosdk.helper.AdSdkBridge;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start-up jobs that run without the ad layers: heartbeat and the out-of-app triggers, after the SDK's start.
 * The first start in this JVM starts the heartbeat: its test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs what the HTTP threads post to the main thread until done holds (at most 10 s). */
    private static void awaitUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms bound the wait at 10 s. It returns quietly on timeout and leaves
        // the failure to the caller's assertions.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The out-of-app config reports, one per ended config fetch. */
    private static List<String> configReports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExternalAdManager")) {
            if (item.msg.contains("锁屏开关 = ")) {
                // Cutting from the marker drops any prefix, so each report starts with the switch
                // value.
                reports.add(item.msg.substring(item.msg.indexOf("锁屏开关 = ")));
            }
        }
        return reports;
    }

    /** Starts the SDK as the app does and waits until its config fetch ended. */
    private void start() throws InterruptedException {
        // Counted before the start, so the wait needs a new report rather than one left by an
        // earlier start in this JVM.
        int before = configReports().size();
        ToSdkAdInitializer.init(app, new SdkConfig.SdkConfigBuilder().setAppKey("app-key-1").setSourceId("startup_jobs")
                .setLogEnabled(true).build());
        awaitUntil(() -> configReports().size() > before);
    }

    private String broadcastAndGetShownTrigger(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Removing the lock-screen activity's class name leaves just the action extra for that
        // screen. Any other activity keeps its class name in front.
        return started == null ? null : started.getComponent().getClassName().replace(ToScreenLockActivity.class.getName(), "")
                + started.getStringExtra("intent_key_action");
    }

    private void setNetworkType(int type) {
        // A connected, available network of the given type with subtype 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void powerHomeKeyAndNetworkChangeShowTheOutOfAppScreenOnlyWithTheirSwitchOn() throws Exception {
        Intent power = new Intent(Intent.ACTION_POWER_CONNECTED);
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        setNetworkType(ConnectivityManager.TYPE_WIFI);

        // No config from the server: the defaults keep every trigger off, also once the app left the screen.
        backend.setData("adConfig", null);
        start();
        AdSdkBridge.startKeepLive();
        // Switched to mobile after the start, so the later switch to wifi is a real change.
        setNetworkType(ConnectivityManager.TYPE_MOBILE);
        assertNull(broadcastAndGetShownTrigger(power));
        assertNull(broadcastAndGetShownTrigger(home));
        assertNull(broadcastAndGetShownTrigger(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertNull(broadcastAndGetShownTrigger(new Intent(Intent.ACTION_SCREEN_ON)));

        backend.setData("adConfig", new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/com/to/stub/backend/backend-data.json")), "UTF-8")).get("adConfig"));
        start();
        // Reports keep their order. Index 0 is the fetch without config, index 1 the fetch with
        // the sample config.
        assertTrue(configReports().get(0).startsWith("锁屏开关 = false"));
        assertTrue(configReports().get(1).startsWith("锁屏开关 = true"));
        assertEquals("action_power_connected", broadcastAndGetShownTrigger(power));
        assertEquals("action_close_system_dialogs", broadcastAndGetShownTrigger(home));
        // Only the "homekey" reason counts; closing dialogs for "recentapps" shows nothing.
        assertNull(broadcastAndGetShownTrigger(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps")));
        // Going from mobile to wifi shows the screen once. Repeating the broadcast with the
        // network unchanged shows nothing.
        setNetworkType(ConnectivityManager.TYPE_WIFI);
        assertEquals("action_net_changed", broadcastAndGetShownTrigger(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertNull(broadcastAndGetShownTrigger(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void screenOnShowsTheLockScreenUpToTheDaysCountAndUnlockOrScreenOffCloseIt() throws Exception {
        start(); // lockShowTimes 2
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIsCharging(true);
        int shownBefore = ExternalAdManager.getInstance().getLockShownTimes();
        // Each pass shows the screen once and closes it a different way: first by unlocking, then
        // by screen off.
        for (String close : new String[]{Intent.ACTION_USER_PRESENT, Intent.ACTION_SCREEN_OFF}) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            ActivityController<ToScreenLockActivity> controller = Robolectric.buildActivity(ToScreenLockActivity.class, started).setup();
            Activity shown = controller.get();
            assertSame(shown, ExternalAdManager.activity);
            assertEquals("action_screen_on", started.getStringExtra("intent_key_action"));
            // The device reports charging, yet the charging line stays hidden for a screen-on
            // trigger.
            assertEquals(View.GONE, shown.findViewById(R.id.tv_lock_charging).getVisibility());

            app.sendBroadcast(new Intent(close));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown.isFinishing());
            // Only destroying the activity clears the manager's reference; finishing alone does
            // not.
            controller.pause().stop().destroy();
            assertNull(ExternalAdManager.activity);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        }
        // Two shows use up the day's count of 2, so the next screen-on starts no activity.
        assertEquals(shownBefore + 2, ExternalAdManager.getInstance().getLockShownTimes());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Called directly after the count is used up, it still starts the screen, and the power
        // trigger shows the charging line.
        ExternalAdManager.getInstance().showAd("action_power_connected");
        ToScreenLockActivity charging = Robolectric.buildActivity(ToScreenLockActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, charging.findViewById(R.id.tv_lock_charging).getVisibility());
    }

    @Test
    public void heartBeatSendsItsEventOnlyForForegroundSeconds() throws Exception {
        backend.setData("initInfo", new JSONObject("{\"isNewUser\":1,\"userOnlineTime\":1}"));
        start();
        awaitUntil(() -> HttpClient.enabled);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        // Created but never started: 1.5 s outside the foreground must send no event.
        Thread.sleep(1500);
        assertEquals(0, backend.eventIds("sourceId=startup_jobs").size());

        screen.start();
        Thread.sleep(2500);
        screen.stop();
        Thread.sleep(800);
        // 2.5 s in the foreground allows one to three events, which leaves slack for timer timing.
        // The 800 ms after stop lets a send already under way arrive.
        List<String> sent = backend.eventIds("sourceId=startup_jobs", "param1=1");
        assertTrue(sent.toString(), sent.size() >= 1 && sent.size() <= 3);
        assertEquals("1000000037", sent.get(0));
        // Another 1.5 s after stop adds no event.
        Thread.sleep(1500);
        assertEquals(sent.size(), backend.eventIds("sourceId=startup_jobs").size());
    }
}
