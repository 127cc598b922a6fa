/*
 * Drives the jrtt AppLog library. init(true) from ActionManager stops early when phone-state
 * permission is missing; each event method then calls init(false), which skips that check, so
 * setup happens on the first event instead. Activation and purchase are recorded as flags in the
 * sp_name_action preferences so that each is sent once while its flag is stored, while register is
 * sent on every call.
 */
package com.to.action;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.to.base.ActivityStackManager;
import com.to.base.util.Logger;
import com.to.base.util.SpHelper;

public final class JrttChannel extends BaseActionChannel {

    public JrttChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean isStartApp) {
        if (initialized) {
            Logger.debug("ToSdk", "ToActionManager", "已经初始化!");
            return;
        }
        // Returns without reporting any result, so this is not counted as a failure and
        // initialized stays false for the next attempt.
        if (isStartApp && !hasPhoneStatePermission()){
            return;
        }
        if (TextUtils.isEmpty(config.jrttAppId)) {
            Logger.debug("ToSdk", "ToActionManager", "今日头条appId为空!");
            reportInitResult(false, "今日头条appId为空!");
            return;
        }
        try {
            Logger.debug("ToSdk", "ToActionManager", "初始化今日头条回传SDK Begin");
            InitConfig initConfig = new InitConfig(config.jrttAppId, config.channel);
            initConfig.setUriConfig(0);
            initConfig.setEnablePlay(true);
            // Library logging follows Logger's own on/off setting.
            AppLog.setEnableLog(Logger.isEnabled());
            AppLog.init(ActivityStackManager.getApplication(), initConfig);
            Logger.debug("ToSdk", "ToActionManager", "初始化今日头条回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
            reportInitResult(false, "NoClassDefFoundError，请检查[RangersAppLog-Lite-cn-3.3.12.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportInitResult(true, "");
    }

    /**
     * init(false) runs first so setup happens even when app-start init was skipped; the activation
     * call is still attempted if that init failed.
     */
    @Override
    public void onActive() {
        init(false);
        try {
            SpHelper spHelper = SpHelper.open("sp_name_action");
            // Activation is sent as an onEventLogin with an empty account, and the stored flag
            // stops any later repeat.
            if (spHelper.getBoolean("sp_key_event_active_app")) {
                Logger.debug("ToSdk", "ToActionManager", "onEventActive已经被调用过!");
            } else {
                Logger.debug("ToSdk", "ToActionManager", "onEventActive");
                GameReportHelper.onEventLogin("", true);
                spHelper.putBooleanAsync("sp_key_event_active_app", true);
            }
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
            GameReportHelper.onEventRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    /**
     * Unlike GdtChannel's in-memory flag, this one is persisted, and it is written only after the
     * call returns without NoClassDefFoundError, so a missing library leaves it unset.
     */
    @Override
    public void onPurchase() {
        init(false);
        SpHelper spHelper = SpHelper.open("sp_name_action");
        if (spHelper.getBoolean("sp_key_event_purchase")) {
            Logger.debug("ToSdk", "ToActionManager", "onEventPurchase已经被调用过!");
        } else {
            try {
                Logger.debug("ToSdk", "ToActionManager", "onEventPurchase");
                GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
                spHelper.putBooleanAsync("sp_key_event_purchase", true);
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                Logger.debug("ToSdk", "ToActionManager", e.getMessage());
            }
        }
    }

    @Override
    public void onStartApp() {
        //do nothing
    }

}
