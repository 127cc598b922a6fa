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

import com.to.base.ActivityStackManager;
import com.to.base.R;
import com.to.base.adconfig.AdConfigData;
import com.to.base.config.HeartBeat;
import com.to.base.config.RemoteConfigHolder;
import com.to.base.config.RemoteConfigLoader;
import com.to.base.config.SdkInfo;
import com.to.base.config2.AdConfigManager;
import com.to.base.manager.AdManager2;
import com.to.base.model.SdkApi;
import com.to.external.activity.ToScreenLockActivity;
import com.to.stub.backend.BackendStandIn;
import com.to.tosdk.helper.AdSdkBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.BindException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The start-up jobs that run without the ad layers: remote configs, heartbeat and the out-of-app triggers. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File data;
    private BackendStandIn server;
    private Application app;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        data = folder.newFile("backend-data.json");
        Files.copy(Paths.get("stubs/com/to/stub/backend/backend-data.json"), data.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        app = RuntimeEnvironment.getApplication();
        ActivityStackManager.getInstance().setApplication(app);
        SdkApi.init("app-key-1", 1, "test_source");
        int port = new URL(app.getString(R.string.to_sdk_server_env1)).getPort();
        for (int i = 0; server == null; i++) {
            try {
                server = new BackendStandIn(port, data);
            } catch (BindException e) { // another worktree's run may hold the port for a while
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setData(String key, Object value) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), "UTF-8"));
        json.remove(key);
        json.putOpt(key, value);
        Files.write(data.toPath(), json.toString().getBytes("UTF-8"));
    }

    /** Runs what the HTTP threads post to the main thread until done holds (at most 10 s). */
    private static void awaitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The config fetch as SdkBootstrap joins it to the out-of-app ads. */
    private void fetchConfig() throws InterruptedException {
        final int before = results.size();
        AdConfigManager.init();
        AdConfigManager.fetchConfig(new AdConfigManager.ConfigCallback() {
            @Override
            public void onFailure() {
                results.add("failure");
                AdSdkBridge.resetAds();
            }

            @Override
            public void onSuccess(AdConfigData config) {
                results.add("success");
                AdSdkBridge.initAds();
                AdSdkBridge.resetAds();
            }
        });
        awaitUntil(() -> results.size() > before);
    }

    private String broadcastAndGetShownTrigger(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName().replace(ToScreenLockActivity.class.getName(), "")
                + started.getStringExtra("intent_key_action");
    }

    private void setNetworkType(int type) {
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
        setData("adConfig", null);
        fetchConfig();
        AdSdkBridge.stopAds();
        setNetworkType(ConnectivityManager.TYPE_MOBILE);
        assertNull(broadcastAndGetShownTrigger(power));
        assertNull(broadcastAndGetShownTrigger(home));
        assertNull(broadcastAndGetShownTrigger(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertNull(broadcastAndGetShownTrigger(new Intent(Intent.ACTION_SCREEN_ON)));

        setData("adConfig", new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/com/to/stub/backend/backend-data.json")), "UTF-8")).get("adConfig"));
        fetchConfig();
        assertEquals("[failure, success]", results.toString());
        assertEquals("action_power_connected", broadcastAndGetShownTrigger(power));
        assertEquals("action_close_system_dialogs", broadcastAndGetShownTrigger(home));
        assertNull(broadcastAndGetShownTrigger(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps")));
        setNetworkType(ConnectivityManager.TYPE_WIFI);
        assertEquals("action_net_changed", broadcastAndGetShownTrigger(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertNull(broadcastAndGetShownTrigger(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void screenOnShowsTheLockScreenUpToTheDaysCountAndUnlockOrScreenOffCloseIt() throws Exception {
        fetchConfig(); // lockShowTimes 2
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIsCharging(true);
        int shownBefore = ExternalAdManager.getInstance().getLockShownTimes();
        for (String close : new String[]{Intent.ACTION_USER_PRESENT, Intent.ACTION_SCREEN_OFF}) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            ActivityController<ToScreenLockActivity> controller = Robolectric.buildActivity(ToScreenLockActivity.class, started).setup();
            Activity shown = controller.get();
            assertSame(shown, ExternalAdManager.activity);
            assertEquals("action_screen_on", started.getStringExtra("intent_key_action"));
            assertEquals(View.GONE, shown.findViewById(R.id.tv_lock_charging).getVisibility());

            app.sendBroadcast(new Intent(close));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown.isFinishing());
            controller.pause().stop().destroy();
            assertNull(ExternalAdManager.activity);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        }
        assertEquals(shownBefore + 2, ExternalAdManager.getInstance().getLockShownTimes());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        ExternalAdManager.getInstance().showAd("action_power_connected");
        ToScreenLockActivity charging = Robolectric.buildActivity(ToScreenLockActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, charging.findViewById(R.id.tv_lock_charging).getVisibility());
    }

    @Test
    public void remoteConfigsFillTheWxKeysToastConfigAndStoredUserInfo() throws Exception {
        SdkInfo.wxAppKey = null;
        RemoteConfigHolder.remoteConfig = null;
        AdManager2.getInstance().init("app-key-remote");
        assertNull(AdManager2.getInstance().getUserInfo());
        RemoteConfigLoader.loadRemoteConfigs();
        awaitUntil(() -> SdkInfo.wxAppKey != null && RemoteConfigHolder.remoteConfig != null
                && AdManager2.getInstance().getUserInfo() != null);
        assertEquals("wx0000000000000001", SdkInfo.wxAppId);
        assertEquals("wxkey0001", SdkInfo.wxAppKey);
        assertTrue(RemoteConfigHolder.remoteConfig != null);
        assertEquals("s1001", AdManager2.getInstance().getUserInfo().getUserId());

        AdManager2.getInstance().init("app-key-remote"); // the next start has it before the server answers
        assertEquals("s1001", AdManager2.getInstance().getUserInfo().getUserId());
        AdManager2.getInstance().init("app-key-other");
        assertNull(AdManager2.getInstance().getUserInfo());
    }

    @Test
    public void heartBeatSendsItsEventOnlyForForegroundSeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        HeartBeat.getInstance().start(1);
        Thread.sleep(1500);
        assertEquals(0, server.getEvents().size());

        ActivityStackManager.getInstance().onActivityStarted(activity);
        Thread.sleep(2500);
        ActivityStackManager.getInstance().onActivityStopped(activity);
        Thread.sleep(800);
        int sent = server.getEvents().size();
        assertTrue("" + sent, sent >= 1 && sent <= 3);
        assertEquals("1000000037", server.getEvents().get(0).eventId);
        assertEquals("1", server.getEvents().get(0).params.get("param1"));
        Thread.sleep(1500);
        assertEquals(sent, server.getEvents().size());
    }
}
