package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.to.base.ActivityStackManager;
import com.to.base.adconfig.AdConfigData;
import com.to.base.config2.AdConfigManager;
import com.to.base.check.SdkChecker;
import com.to.base.codec.CoinRequester;
import com.to.base.config.AdConfigHelper;
import com.to.base.config.ChannelUtil;
import com.to.base.config.HeartBeat;
import com.to.base.config.RemoteConfigLoader;
import com.to.base.config.SdkInfo;
import com.to.base.config.WithdrawConfigStore;
import com.to.base.manager.UserInfoStore;
import com.to.base.model.Callback;
import com.to.base.model.HttpClient;
import com.to.base.model.SdkApi;
import com.to.base.model.WithdrawConfig;
import com.to.base.util.LogcatWriter;
import com.to.base.util.Logger;
import com.to.base.util.ScreenUtils;
import com.to.base.util.SpHelper;
import com.to.tosdk.helper.AdSdkBridge;
import com.to.tosdk.helper.NoopHelper;
import com.to.tosdk.helper.SplashAdHelper;
import com.to.tosdk.info.BaseInfoSection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赚钱sdk内部引导类
 * 完成整个初始化的流程
 */

public class SdkBootstrap {
    /**
     * The order of steps matters. Logging and the checker come first so later steps can log. The
     * Application is stored before anything calls ActivityStackManager.getApplication(). SdkApi is
     * set up before any request that uses it or its device id.
     */
    public static void init(Application context, SdkConfig config) {
        final String appKey = config.appKey;
        Logger.setEnabled(config.logEnabled);
        SdkChecker.check(new BaseInfoSection(config));

        if (config.logEnabled) {
            LogcatWriter.getInstance(context).startCapture();
        }
        ActivityStackManager.getInstance().setApplication(context);
        ScreenUtils.init(context);
        SdkInfo.init(config);
        ChannelUtil.setChannel(config.sourceId);
        UserInfoStore.getInstance().init(appKey);
        registerLifecycleCallbacks(context);
        // Debug builds use environment 1 and release builds use 3. The value goes only to
        // SdkApi.init.
        int domainEnv = config.debugMode ? 1 : 3;
        CoinRequester.init(appKey, config.debugMode, config.sourceId);
        SdkApi.init(appKey, domainEnv, config.sourceId);
        attachContext(context, appKey, SdkApi.getDeviceId());
        RemoteConfigLoader.loadRemoteConfigs();
        initAdConfig(appKey);
        // A second, no-argument call that runs after the keyed init above and after the ad config
        // fetch has started.
        CoinRequester.init();
        startTaskManager();
        fetchJsonParam(appKey);
        // The splash helper starts only when autoStart is set. The builder and SdkConfig both
        // default it to true.
        if (config.autoStart) {
            SplashAdHelper.init(context);
        }
        reportUserInfo();
        fetchUserStatus(appKey);
    }

    /**
     * 获取用户的状态
     */
    private static void fetchUserStatus(String appKey) {
        // Before any user info exists, an empty user id is sent instead of null.
        SdkApi.queryInitInfo(appKey, UserInfoStore.getInstance().getUserInfo() != null ? UserInfoStore.getInstance().getUserInfo().getUserId() : "", new Callback<String>() {
            @Override
            public void onFailure(int status, String msg) {

            }

            @Override
            public void onSuccess(int status, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int isNewUser = jsonObject.optInt("isNewUser");
                    // Only isNewUser == 1 turns HttpClient on. A missing field reads as 0, so it
                    // stays off.
                    HttpClient.enabled = isNewUser == 1;

                    // A missing field gives 0, which is passed to HeartBeat as is.
                    int userOnlineTime = jsonObject.optInt("userOnlineTime");
                    HeartBeat.getInstance().start(userOnlineTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    private static void registerLifecycleCallbacks(Application context) {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.getInstance().onActivityCreated(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.getInstance().removeCreatedActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityStackManager.getInstance().onActivityStarted(activity);

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            // Ads stop only once the last visible activity is stopped. Switching between the app's
            // own screens keeps them going.
            @Override
            public void onActivityStopped(Activity activity) {
                ActivityStackManager.getInstance().onActivityStopped(activity);
                if (!ActivityStackManager.getInstance().hasVisibleActivity()) {
                    //没有前端可见界面了，停止广告
                    AdSdkBridge.startKeepLive();
                }
            }
        });
    }

    /**
     * 启动任务
     */
    private static void startTaskManager() {
        AdConfigHelper.getInstance().requestConfig();
    }

    /**
     * 初始化广告配置
     */
    private static void initAdConfig(String appKey) {
        AdConfigManager.init();
        AdConfigManager.fetchConfig(new AdConfigManager.ConfigCallback() {
            // Both outcomes end in reportConfig(), which logs the config in effect. On success,
            // startKeepAliveService() runs first.
            @Override
            public void onFailure() {
                //配置接口失败了
                AdSdkBridge.reportConfig();
            }

            @Override
            public void onSuccess(AdConfigData config) {
                //配置接口请求成功

                AdSdkBridge.startKeepAliveService();

                AdSdkBridge.reportConfig();
            }
        });
    }

    /**
     * Loads the last stored withdraw config so the store holds one before the network reply comes.
     * An empty or missing value leaves the store unset.
     */
    private static void loadWithdrawParams() {
        String jsonParam = SpHelper.open("sp_name_withdraw").getString("sp_key_json_param");
        if (!TextUtils.isEmpty(jsonParam)) {
            WithdrawConfigStore.setWithdrawConfig(WithdrawConfig.fromJson(jsonParam));
        }
    }

    private static void fetchJsonParam(String appKey) {
        //优先使用本地缓存的参数，然后再异步从后台拉取
        loadWithdrawParams();
        SdkApi.queryJsonParam(appKey, new Callback<String>() {
            @Override
            public void onFailure(int status, String msg) {
                NoopHelper.noop();
            }

            @Override
            public void onSuccess(int status, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A reply without a "jsonParam" object keeps the stored config and cache as
                    // they are.
                    JSONObject json = jsonObject.optJSONObject("jsonParam");
                    if (json != null) {
                        WithdrawConfigStore.setWithdrawConfig(WithdrawConfig.fromJson(json));
                        // Stored after the config is set. The next start reads this through
                        // loadWithdrawParams().
                        SpHelper.open("sp_name_withdraw").putStringAsync("sp_key_json_param", json.toString());
                    }
                    Logger.info("ToSdk", "getJsonParam end");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NoopHelper.noop();
            }
        });
    }

    private static void attachContext(Context context, String appKey, String deviceId) {
    }


    private static void reportUserInfo() {
        SdkApi.reportCommonUserInfo(new Callback<String>() {
            @Override
            public void onFailure(int status, String msg) {
                Logger.debug("bobo", "doCommonUserInfo", "onFailure", status, msg);
            }

            @Override
            public void onSuccess(int status, String data) {
                Logger.debug("bobo", "doCommonUserInfo", "onSuccess", status, data);
            }
        });
    }
}
