/*
 * Issues three independent server requests for user info, company info and toast settings. Each
 * callback applies its own result to shared state. The company-info callback copies the WeChat
 * credentials into SdkInfo and then runs the WeChat configuration check, whether or not the
 * request succeeded.
 */
package com.to.base.config;

import com.to.base.manager.UserInfoStore;
import com.to.base.check.WxConfigChecker;
import com.to.base.model.Callback;
import com.to.base.model.CompanyInfo;
import com.to.base.model.SdkApi;
import com.to.base.model.ToastConfig;
import com.to.base.model.UserInfo;

public class RemoteConfigLoader {

    /**
     * The three requests are not chained, so their callbacks may complete in any order.
     */
    public static void loadRemoteConfigs() {
        loadUserInfo();
        loadCompanyInfo();
        loadToastConfig();
    }

    private static void loadUserInfo() {
        SdkApi.querySysUserInfo(new Callback<String>() {

            @Override
            public void onSuccess(int statusCode, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                // A response that does not parse leaves the stored user info unchanged.
                if (userInfo != null) {
                    UserInfoStore.getInstance().updateUserInfo(userInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, String data) {

            }
        });
    }

    private static void loadCompanyInfo() {
        SdkApi.queryPayAppConfig(new Callback<String>() {
            @Override
            public void onSuccess(int statusCode, String data) {
                CompanyInfo companyInfo = CompanyInfo.fromJson(data);
                if (companyInfo != null) {
                    // The credentials are overwritten only when parsing succeeds; otherwise the
                    // earlier values stay.
                    SdkInfo.wxAppId = companyInfo.getWxAppId();
                    SdkInfo.wxAppKey = companyInfo.getWxAppKey();
                }

                // The check runs after the credentials are copied, so it validates the values just
                // received.
                WxConfigChecker.checkWxConfig();
            }

            @Override
            public void onFailure(int statusCode, String data) {
                // Running the check on failure too ensures a report is still produced, built from
                // whatever credentials SdkInfo already holds.
                WxConfigChecker.checkWxConfig();
            }
        });
    }

    private static void loadToastConfig() {
        SdkApi.queryToastConfig(new Callback<String>() {
            @Override
            public void onSuccess(int statusCode, String data) {
                ToastConfig toastConfig = ToastConfig.fromJson(data);
                // Unlike user info, the result is stored without a null check, so it replaces the
                // previous value whatever fromJson returns.
                RemoteConfigHolder.setRemoteConfig(toastConfig);
            }

            @Override
            public void onFailure(int statusCode, String data) {

            }
        });
    }
}
