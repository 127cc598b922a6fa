/*
 * Shared state and helpers for the platform channels: the config, an initialized flag that each
 * init sets on success, a purchaseReported flag, the init-result report sent through SdkChecker,
 * and the phone-state permission check.
 */
package com.to.action;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.to.action.report.ActionReport;
import com.to.base.ActivityStackManager;
import com.to.base.check.SdkChecker;

public abstract class BaseActionChannel implements ActionChannel {

    boolean purchaseReported = false;
    boolean initialized = false;
    ActionConfig config;

    public BaseActionChannel(ActionConfig config) {
        this.config = config;
    }


    /**
     * Wraps the outcome together with the config in an ActionReport and passes it to
     * SdkChecker.check.
     */
    public void reportInitResult(boolean success, String errorMsg) {
        ActionReport report = new ActionReport(config);
        report.success = success;
        report.errorMsg = errorMsg;
        SdkChecker.check(report);
    }


    /**
     * Below Android M permissions are granted at install, so the method returns true there; from M
     * on it checks the runtime grant for READ_PHONE_STATE.
     */
    public boolean hasPhoneStatePermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = ActivityCompat.checkSelfPermission(ActivityStackManager.getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }
}
