/*
 * Verifies the WeChat setup when logging is enabled and publishes the result as a withdraw check
 * item. The check requires a non-empty app id and key, a loadable WXEntryActivity class in the
 * app's package, and a manifest entry that resolves to it. Findings accumulate in a shared report,
 * and publishing happens only after at least one check has finished.
 */
package com.to.base.check;

import android.content.Intent;
import android.text.TextUtils;

import com.to.base.ActivityStackManager;
import com.to.base.config.SdkInfo;
import com.to.base.util.Logger;

public class WxConfigChecker {
    private static boolean checked;
    private static boolean ready;
    /**
     * Starts true and is only ever set false, so once any run fails, every later report shows
     * FAIL.
     */
    private static boolean wxConfigValid = true;
    /**
     * Never cleared, so each call appends another section to the findings of earlier runs.
     */
    private static StringBuilder report = new StringBuilder();

    public static void checkWxConfig() {
        if (!Logger.isEnabled()) {
            return;
        }

        checked = true;

        // Separates this run's section from text left by a previous run.
        if (report.length() > 0) {
            report.append("\n");
        }

        if (TextUtils.isEmpty(SdkInfo.wxAppId)
                || TextUtils.isEmpty(SdkInfo.wxAppKey)) {
            wxConfigValid = false;
            report.append("wxAppId或wxAppKey不能为空");
        }

        report.append("wxAppId：")
                .append(SdkInfo.wxAppId)
                .append("\n")
                .append("wxAppKey：")
                .append(SdkInfo.wxAppKey);

        // The class name is built from the application's package, e.g. package com.example gives
        // com.example.wxapi.WXEntryActivity.
        String wxEntryActivity = ActivityStackManager.getApplication().getPackageName()
                + ".wxapi.WXEntryActivity";
        try {
            Class.forName(wxEntryActivity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            wxConfigValid = false;
            report.append("\n")
                    .append(wxEntryActivity)
                    .append(" not found");
        }

        Intent intent = new Intent();
        intent.setClassName(
                ActivityStackManager.getApplication().getPackageName(), wxEntryActivity);
        // A null result means no manifest entry matches this component, even if the class itself
        // exists.
        if (ActivityStackManager.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            wxConfigValid = false;
            report.append("\n").append("请在AndroidManifest.xml里正确配置WXEntryActivity");
        }

        ready = true;
        publishReport();
    }

    public static void publishReport() {
        // Both flags are set only inside checkWxConfig, so a direct call before any check
        // completes prints nothing.
        if (!checked || !ready) {
            return;
        }

        WithdrawCheckItem checkItem = new WithdrawCheckItem();
        checkItem.configSuccess = wxConfigValid;
        checkItem.detail = report.toString();
        SdkChecker.check(checkItem);
    }
}
