package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;

import com.to.action.ActionConfig;
import com.to.action.ActionManager;
import com.to.base.util.Logger;

/**
 * 赚钱sdk初始化入口
 */
public class ToSdkAdInitializer {

    /**
     * 初始化
     */
    public static void init(final Application context, final SdkConfig config) {
        // A missing Application, config or appKey stops init before anything runs. Each case is
        // only logged, with no exception thrown.
        if (context == null) {
            Logger.error("ToSdk", "ToSdkAd init failed", "application不能为空");
            return;
        }
        if (config == null) {
            Logger.error("ToSdk", "ToSdkAd init failed", "config不能为空");
            return;
        }
        if (TextUtils.isEmpty(config.appKey)) {
            Logger.error("ToSdk", "ToSdkAd init failed", "appKey不能为空");
            return;
        }

        //第一步：初始化内部的init
        SdkBootstrap.init(context, config);

        //初始化ActionManager
        initActionManager(config);

        //初始化赚钱sdk
        ToSdkAd.getInstance().init(context,config);

        Logger.info("ToSdk", "ToSdk end");
    }

    private static void initActionManager(SdkConfig config) {
        // Skipped unless actionManagerEnabled is set, so the action fields below may stay null.
        if (config != null) {
            if (config.actionManagerEnabled) {
                Logger.info("ToSdk", "ToActionManager init start");
                ActionConfig actionConfig = ActionConfig.ActionConfigBuilder.create()
                        .setChannel(config.sourceId)
                        .setJrttAppId(config.actionKey)
                        .setGdtAction(config.actionServerHost, config.actionServerPath)
                        .setKshouApp(config.actionExtraKey, config.actionExtraValue)
                        .build();
                ActionManager.getInstance().init(actionConfig);
                Logger.info("ToSdk", "ToActionManager init end");
            }
        }
    }
}
