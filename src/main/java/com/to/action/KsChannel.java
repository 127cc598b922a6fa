/*
 * Drives the kshou monitoring library through its short-named classes. init follows the same
 * permission-then-retry scheme as JrttChannel, and every event method except onStartApp runs
 * init(false) before its library call. onStartApp sends a next-day retention event once, based on
 * the first-init time stored in sp_name_sdk and a flag kept in sp_name_action.
 */
package com.to.action;

import android.text.TextUtils;

import com.to.base.ActivityStackManager;
import com.to.base.util.Logger;
import com.to.base.util.SpHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class KsChannel extends BaseActionChannel {

    public KsChannel(ActionConfig config) {
        super(config);
    }

    /**
     * Same guard order as JrttChannel: already initialized, then permission at app start, then
     * required config.
     */
    @Override
    public void init(boolean isStartApp) {
        if (initialized) {
            Logger.debug("ToSdk", "ToActionManager", "已经初始化!");
            return;
        }
        if (isStartApp && !hasPhoneStatePermission()){
            return;
        }
        // Both the id and the name must be non-empty; otherwise a failure is reported and
        // initialized stays false.
        if (TextUtils.isEmpty(config.kshouAppId) || TextUtils.isEmpty(config.kshouAppName)) {
            Logger.debug("ToSdk", "ToActionManager", "快手appId或appName为空!");
            reportInitResult(false, "快手appId或appName为空!");
            return;
        }
        try {
            Logger.debug("ToSdk", "ToActionManager", "初始化快手回传SDK Begin");
            com.kwai.a.e.b_2.a(com.kwai.a.e.c.a_2.a(ActivityStackManager.getApplication())
                    .a(config.kshouAppId)
                    .b(config.kshouAppName)
                    .c(config.channel)
                    .a(true)
                    .a(
                            new com.kwai.a.e.a_2() {
                                @Override
                                public String a() {
                                    return "";
                                }
                            }).a());
            Logger.debug("ToSdk", "ToActionManager", "初始化快手回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
            reportInitResult(false, "NoClassDefFoundError，请检查[monitorsdk-1.0.3.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportInitResult(true, "");
    }

    /**
     * No stored flag guards this call, so the library is called again on every onActive.
     */
    @Override
    public void onActive() {
        init(false);
        try {
            Logger.debug("ToSdk", "ToActionManager", "onEventActive");
            com.kwai.a.e.b_2.a();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    @Override
    public void onRegister() {
        init(false);
        try {
            Logger.debug("ToSdk", "ToActionManager", "onEventRegister");
            com.kwai.a.e.b_2.c();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    /**
     * Same as onRegister: there is no once-only guard here, unlike the jrtt and gdt purchase
     * paths.
     */
    @Override
    public void onPurchase() {
        init(false);
        try {
            Logger.debug("ToSdk", "ToActionManager", "onEventPurchase");
            com.kwai.a.e.b_2.d();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    /**
     * Compares calendar days, not elapsed hours: the first-init time plus 24 hours gives day D+1,
     * so a start at any hour of D+1 matches and a start on D+2 never does. It does not call init
     * itself; it requires an init that already succeeded in this process, and the persisted flag
     * limits the event to once.
     */
    @Override
    public void onStartApp() {
        try {
            Logger.debug("ToSdk", "ToActionManager", "onEventStartApp");
            int nextDay = toDateInt(SpHelper.open("sp_name_sdk").getLong("sp_key_first_init_time") + 24 * 60 * 60 * 1000L);
            int today = toDateInt(System.currentTimeMillis());
            SpHelper spHelper = SpHelper.open("sp_name_action");
            boolean isNextDayStay = spHelper.getBoolean("sp_key_next_day_stay");
            //先判断是否是次日并且没有上报过次日留存
            if (today == nextDay && !isNextDayStay && initialized) {
                Logger.debug("ToSdk", "ToActionManager", "onNextDayStay");
                com.kwai.a.e.b_2.b();
                spHelper.putBooleanAsync("sp_key_next_day_stay", true);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    /**
     * Formats the time as yyyyMMdd in the device's default time zone and parses it, so days can be
     * compared as ints; Locale.ENGLISH keeps the digits plain ASCII for parseInt.
     */
    private static int toDateInt(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String dateString = sdf.format(new Date(time));
        return Integer.parseInt(dateString);
    }

}
