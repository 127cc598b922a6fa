/*
 * Drives the gdt library: init checks the set id and secret key and then calls GDTAction.init,
 * while the event methods call ActionUtils or GDTAction. Every library call catches
 * NoClassDefFoundError, so a missing library is logged instead of crashing. Unlike the jrtt and
 * kshou channels, the event methods here do not call init again.
 */
package com.to.action;

import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.ActivityStackManager;
import com.to.base.util.Logger;

public final class GdtChannel extends BaseActionChannel {

    public GdtChannel(ActionConfig config) {
        super(config);
    }

    /**
     * isStartApp is ignored here; setup runs whether or not the permission is granted.
     */
    @Override
    public void init(boolean isStartApp) {
        // initialized is set only after GDTAction.init returns, so a failed attempt can be retried
        // by a later init call.
        if (initialized) {
            Logger.debug("ToSdk", "ToActionManager", "已经初始化!");
            return;
        }
        if (TextUtils.isEmpty(config.gdtUserActionSetId) || TextUtils.isEmpty(config.gdtAppSecretKey)) {
            Logger.debug("ToSdk", "ToActionManager", "广点通userActionSetId或appSecretKey为空!");
            reportInitResult(false, "广点通userActionSetId或appSecretKey为空!");
            return;
        }
        try {
            Logger.debug("ToSdk", "ToActionManager", "初始化广点通回传SDK Begin");
            GDTAction.init(ActivityStackManager.getApplication(), config.gdtUserActionSetId, config.gdtAppSecretKey, config.channel);
            Logger.debug("ToSdk", "ToActionManager", "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
            reportInitResult(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.1.6.5.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportInitResult(true, "");
    }


    @Override
    public void onActive() {
        // nothing to do
    }

    @Override
    public void onRegister() {
        try {
            Logger.debug("ToSdk", "ToActionManager", "onEventRegister");
            ActionUtils.onRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    /**
     * purchaseReported is held only in memory, so the purchase goes out at most once per process;
     * the flag is set before the call, so a call that throws is not retried.
     */
    @Override
    public void onPurchase() {
        if (purchaseReported){
            Logger.debug("ToSdk", "ToActionManager", "onEventPurchase已经被调用过!");
            return;
        }
        purchaseReported = true;
        try {
            Logger.debug("ToSdk", "ToActionManager", "onEventPurchase");
            ActionUtils.onPurchase("gift", "flower", "008", 1, "wechat", "¥", 1, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    /**
     * START_APP is logged only when phone-state permission is granted; otherwise the event is
     * dropped without a log line.
     */
    @Override
    public void onStartApp() {
        try {
            if (hasPhoneStatePermission()) {
                Logger.debug("ToSdk", "ToActionManager", "onEventStartApp");
                GDTAction.logAction("START_APP");
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", "ToActionManager", e.getMessage());
        }
    }
}
