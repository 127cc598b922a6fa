package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.os.Environment;
import android.os.Looper;

import com.tmsdk.TMSDKContext;
import com.to.base.ActivityStackManager;
import com.to.base.config.AdConfigHelper;
import com.to.base.config.ChannelUtil;
import com.to.base.config.RemoteConfigHolder;
import com.to.base.config.SdkInfo;
import com.to.base.config.WithdrawConfigStore;
import com.to.base.config2.AdConfigManager;
import com.to.base.manager.UserInfoStore;
import com.to.base.model.HttpClient;
import com.to.base.util.Logger;
import com.to.base.util.SpHelper;
import com.to.external.receiver.HomeKeyReceiver;
import com.to.stub.backend.TestBackend;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The SDK's start as the app joins it: ToSdkAdInitializer.init against the backend stand-in. The first start in this
 * JVM captures logcat and starts the heartbeat: the ready start runs before the failed fetch.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkStartTest {
    /**
     * A fresh backend rule for each test, whose data each test can change with setData.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    private static SdkConfig config(String appKey) {
        // The "ball_gdt" source id is what makes ChannelUtil.isGdt() true in the start test.
        return new SdkConfig.SdkConfigBuilder().setAppKey(appKey).setSourceId("ball_gdt").setLogEnabled(true).build();
    }

    /** Runs what the HTTP threads post to the main thread until done holds (at most 10 s). */
    private static void awaitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Each message carries a prefix ending in "] ", and only the text after it is kept.
            messages.add(item.msg.substring(item.msg.indexOf("] ") + 2));
        }
        return messages;
    }

    /**
     * A registered HomeKeyReceiver is taken as the sign that the triggers are registered.
     */
    private boolean receiversRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof HomeKeyReceiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startFailsWithoutApplicationConfigOrAppKey() throws Exception {
        // The failures are read back from the log, and no config reaches the SDK's logger on these
        // calls, so logging is turned on here.
        Logger.setEnabled(true);
        ToSdkAdInitializer.init(null, config("no-app"));
        ToSdkAdInitializer.init(app, null);
        ToSdkAdInitializer.init(app, config(""));
        assertEquals("[ToSdkAd init failed # application不能为空, ToSdkAd init failed # config不能为空, "
                + "ToSdkAd init failed # appKey不能为空]", logs("ToSdk").toString());
        // A failed start stores no key and leaves the SDK not ready.
        assertNull(SdkInfo.getSdkKey());
        assertFalse(ToSdkAd.sdkReady);
    }

    @Test
    public void startLeavesTheSdkReadyAndTheNextStartUsesWhatItStored() throws Exception {
        TMSDKContext.loadData(getClass().getResourceAsStream("/tmsdk-data.json"));
        ToSdkAdInitializer.init(app, config("app-key-start"));
        assertEquals("app-key-start", SdkInfo.getSdkKey());
        assertTrue(ChannelUtil.isGdt());
        assertTrue(ToSdkAd.sdkReady);
        assertEquals("2001", SdkInfo.appName);
        assertTrue(logs("ToSdkChecking").get(0).contains("appKey：app-key-start"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(SpHelper.open("sp_name_common").getString("sp_key_logcat_dates").contains(today));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ToSdk_Log/log-" + today + ".txt").exists());

        // Each condition is one part of the start finishing. The wait ends only when all of them
        // hold, or after 10 s.
        awaitUntil(() -> AdConfigHelper.getInstance().getAdConfigs("6adc94a835bb") != null && SdkInfo.wxAppId != null
                && UserInfoStore.getInstance().getUserInfo() != null && RemoteConfigHolder.remoteConfig != null
                && HttpClient.enabled && receiversRegistered()
                && logs("ToSdk").contains("getJsonParam end"));
        assertEquals(2, AdConfigHelper.getInstance().getAdConfigs("6adc94a835bb").size());
        assertTrue(WithdrawConfigStore.withdrawConfig.isInternalSplashAdEnabled());
        assertTrue(SpHelper.open("sp_name_withdraw").getString("sp_key_json_param").contains("withdrawRulesUrl"));
        assertTrue(logs("ToSdk").contains("start heart beat, interval = 30"));
        assertEquals("wx0000000000000001", SdkInfo.wxAppId);
        assertEquals("wxkey0001", SdkInfo.wxAppKey);
        // The wx config check publishes its report: the server's ids, and this app has no WXEntryActivity.
        String wxReport = "";
        for (String report : logs("ToSdkChecking")) {
            wxReport = report.contains("【WITHDRAW】") ? report : wxReport;
        }
        assertTrue(wxReport, wxReport.contains("config status：FAIL\nwxAppId：wx0000000000000001\nwxAppKey：wxkey0001"));
        assertEquals("s1001", UserInfoStore.getInstance().getUserInfo().getUserId());
        assertTrue(AdConfigManager.isExternalAdLockEnabled());
        assertEquals(2, AdConfigManager.getLockShowTimes());

        // The next start has the stored jsonParam and user info before the server answers, and keeps the
        // jsonParam when the server sends none; the user info is stored per app key.
        backend.setData("jsonParam", null);
        WithdrawConfigStore.setWithdrawConfig(null);
        // Clearing the log makes the wait below match only the second start's "getJsonParam end".
        ShadowLog.clear();
        ToSdkAdInitializer.init(app, config("app-key-start"));
        assertTrue(WithdrawConfigStore.withdrawConfig.isInternalSplashAdEnabled());
        assertEquals("s1001", UserInfoStore.getInstance().getUserInfo().getUserId());
        awaitUntil(() -> logs("ToSdk").contains("getJsonParam end"));
        assertTrue(logs("ToSdk").contains("getJsonParam end"));
        assertTrue(WithdrawConfigStore.withdrawConfig.isInternalSplashAdEnabled());
        // User info is stored under each app key, so another key finds none.
        UserInfoStore.getInstance().init("app-key-other");
        assertNull(UserInfoStore.getInstance().getUserInfo());
    }

    @Test
    public void startWithAFailedConfigFetchStillReportsAndTheLastStoppedScreenRegistersTheTriggers() throws Exception {
        // With no adConfig the config fetch fails, yet the lock-screen state is still logged as
        // off.
        backend.setData("adConfig", null);
        ToSdkAdInitializer.init(app, config("app-key-start"));
        awaitUntil(() -> !logs("ExternalAdManager").isEmpty());
        assertTrue(logs("ExternalAdManager").get(0).startsWith("锁屏开关 = false"));
        // No trigger is registered until a screen stops.
        assertFalse(receiversRegistered());

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityStackManager.getInstance().hasVisibleActivity());
        // Stopping the last visible screen leaves none visible, and that registers the triggers.
        screen.pause().stop();
        assertFalse(ActivityStackManager.getInstance().hasVisibleActivity());
        assertTrue(receiversRegistered());
    }
}
