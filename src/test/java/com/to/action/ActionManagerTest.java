package com.to.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.bytedance.applog.AppLog;
import com.kwai.a.e.b_2;
import com.qq.gdt.action.GDTAction;
import com.to.base.ActivityStackManager;
import com.to.base.check.SdkChecker;
import com.to.base.config.ChannelUtil;
import com.to.base.util.Logger;
import com.to.base.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionManagerTest {

    private static final String PURCHASE = "purchase gift flower 008 1 wechat ¥ true 1";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityStackManager.getInstance().setApplication(app);
        Logger.setEnabled(true);
        // The singletons and the cached preferences outlive a test in Robolectric's shared class loader.
        setStatic(SdkChecker.class, "enabled", true);
        Field channel = ActionManager.class.getDeclaredField("channel");
        channel.setAccessible(true);
        // This clears the channel the singleton kept from an earlier init, so the next init here
        // acts as the first one.
        channel.set(ActionManager.getInstance(), null);
        // Clearing these drops the once-per-install event flags and the first-init time that the
        // tests set or rely on.
        SpHelper.open("sp_name_action").clear();
        SpHelper.open("sp_name_sdk").clear();
        GDTAction.actions.clear();
        AppLog.initConfig = null;
        AppLog.events.clear();
        b_2.events.clear();
        // The permission is granted by default; tests for the waiting path deny it after setUp.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * As SdkBootstrap sets the source id and ToSdkAdInitializer builds the config from SdkConfig.
     */
    private static void init(String sourceId, String actionKey, String serverHost, String serverPath,
                             String extraKey, String extraValue) {
        // The source id goes both to ChannelUtil and into the config's channel.
        ChannelUtil.setChannel(sourceId);
        ActionManager.getInstance().init(ActionConfig.ActionConfigBuilder.create()
                .setChannel(sourceId)
                .setJrttAppId(actionKey)
                .setGdtAction(serverHost, serverPath)
                .setKshouApp(extraKey, extraValue)
                .build());
    }

    private static void init(String sourceId) {
        init(sourceId, "jrtt-app", "gdt-set", "gdt-secret", "ks-app", "ks-name");
    }

    private static String lastReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ToSdkChecking");
        // Returns an empty string when nothing was reported, which the no-channel test asserts.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static void allEvents() {
        ActionManager manager = ActionManager.getInstance();
        manager.onActive();
        manager.onRegister();
        manager.onPurchase();
        manager.onStartApp();
    }

    @Test
    public void sourceIdPicksTheChannelThatSetsUpItsSdkWithTheConfigIds() throws Exception {
        // The source id's text picks the channel: toutiao_JRTT_01 sets up jrtt, gdt_02 gdt, and
        // kshou_03 kshou, each alone.
        init("toutiao_JRTT_01");
        assertEquals("jrtt-app", AppLog.initConfig.appId);
        assertEquals("toutiao_JRTT_01", AppLog.initConfig.channel);
        assertTrue(lastReport(), lastReport().contains("Status：SUCCESS\nchannel：toutiao_JRTT_01\njrtt：jrtt-app"));

        setUp();
        init("gdt_02");
        assertEquals(Collections.singletonList("init gdt-set gdt-secret gdt_02"), GDTAction.actions);
        assertTrue(lastReport().contains("Status：SUCCESS\nchannel：gdt_02"));

        setUp();
        init("kshou_03");
        assertEquals(Collections.singletonList("init ks-app ks-name kshou_03 true "), b_2.events);
        assertNull(AppLog.initConfig);
        assertTrue(GDTAction.actions.isEmpty());
    }

    @Test
    public void withoutPermissionJrttAndKshouWaitForTheFirstEvent() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Without READ_PHONE_STATE, the jrtt and kshou SDKs are not set up at init; the first
        // event sets them up and is then reported.
        init("jrtt");
        assertNull(AppLog.initConfig);
        ActionManager.getInstance().onRegister();
        assertEquals("jrtt-app", AppLog.initConfig.appId);
        assertEquals(Collections.singletonList("register wechat true"), AppLog.events);

        setUp();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        init("kshou");
        assertTrue(b_2.events.isEmpty());
        ActionManager.getInstance().onActive();
        assertEquals(Arrays.asList("init ks-app ks-name kshou true ", "active"), b_2.events);
    }

    @Test
    public void otherSourceIdOrNoChannelSetsUpNoneAndEventsDoNothing() throws Exception {
        // huawei_01 matches no channel. A config without a channel also sets up none, even with
        // jrtt_01 on ChannelUtil, and no status report is logged.
        init("huawei_01");
        allEvents();
        ChannelUtil.setChannel("jrtt_01");
        ActionManager.getInstance().init(ActionConfig.ActionConfigBuilder.create().build());
        allEvents();
        assertNull(AppLog.initConfig);
        assertTrue(AppLog.events.isEmpty() && GDTAction.actions.isEmpty() && b_2.events.isEmpty());
        assertEquals("", lastReport());
    }

    @Test
    public void missingIdsReportFailureAndSetUpNothing() throws Exception {
        // An empty or null id gives a FAIL report and leaves that channel's SDK unset.
        init("jrtt", "", "gdt-set", "gdt-secret", "ks-app", "ks-name");
        assertTrue(lastReport(), lastReport().contains("Status：FAIL\nerrorMsg：今日头条appId为空!"));
        assertNull(AppLog.initConfig);

        setUp();
        init("gdt", "jrtt-app", "gdt-set", null, "ks-app", "ks-name");
        assertTrue(lastReport().contains("Status：FAIL\nerrorMsg：广点通userActionSetId或appSecretKey为空!"));
        assertTrue(GDTAction.actions.isEmpty());

        setUp();
        init("kshou", "jrtt-app", "gdt-set", "gdt-secret", "ks-app", null);
        assertTrue(lastReport().contains("Status：FAIL\nerrorMsg：快手appId或appName为空!"));
        assertTrue(b_2.events.isEmpty());
    }

    @Test
    public void jrttReportsActiveAndPurchaseOncePerInstallAndRegisterEveryTime() throws Exception {
        init("jrtt");
        allEvents();
        allEvents();
        // Two rounds give active (as login) and purchase once, and register each round: login,
        // register, purchase, register.
        assertEquals(Arrays.asList("login  true", "register wechat true", PURCHASE, "register wechat true"),
                AppLog.events);
        assertTrue(SpHelper.open("sp_name_action").getBoolean("sp_key_event_purchase"));

        // A new channel, as in a new process: the flags persist in sp_name_action.
        AppLog.events.clear();
        // Re-init without setUp keeps sp_name_action, so only register is reported again.
        init("jrtt");
        allEvents();
        assertEquals(Collections.singletonList("register wechat true"), AppLog.events);
    }

    @Test
    public void gdtReportsRegisterEveryTimePurchaseOncePerProcessAndStartAppWithPermission() throws Exception {
        init("gdt");
        allEvents();
        allEvents();
        // For gdt, register and START_APP come every round and purchase once; init is logged
        // first.
        assertEquals(Arrays.asList("init gdt-set gdt-secret gdt", "REGISTER wechat true",
                "PURCHASE gift flower 008 1 wechat ¥ 1 true", "START_APP", "REGISTER wechat true", "START_APP"),
                GDTAction.actions);

        GDTAction.actions.clear();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // After re-init, purchase is reported again, and without the permission START_APP is not
        // reported.
        init("gdt");
        allEvents();
        assertEquals(Arrays.asList("init gdt-set gdt-secret gdt", "REGISTER wechat true",
                "PURCHASE gift flower 008 1 wechat ¥ 1 true"), GDTAction.actions);
    }

    @Test
    public void kshouReportsEveryEventAndNextDayStayOnceOnTheDayAfterFirstInit() throws Exception {
        // With the first-init time set to now, there is no next_day_stay on the same day.
        SpHelper.open("sp_name_sdk").putLongSync("sp_key_first_init_time", System.currentTimeMillis());
        init("kshou");
        allEvents();
        assertEquals(Arrays.asList("init ks-app ks-name kshou true ", "active", "register", "pay"), b_2.events);

        b_2.events.clear();
        // Moving the time back 24 h (86,400,000 ms) makes the next round add one next_day_stay and
        // the round after add none.
        SpHelper.open("sp_name_sdk").putLongSync("sp_key_first_init_time",
                System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        allEvents();
        allEvents();
        assertEquals(Arrays.asList("active", "register", "pay", "next_day_stay", "active", "register", "pay"),
                b_2.events);
    }
}
