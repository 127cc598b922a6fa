package com.to.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.to.base.config2.AdConfigManager;
import com.to.base.util.Logger;
import com.to.external.ExternalAdManager;

/**
 * @Description 监听电源的广播通知
 * 具体判断逻辑是：监听广播通知，充电通知则通知app进行弹窗
 */
public class BatteryStateReceiver extends BroadcastReceiver {

    /**
     * Runs for every action this receiver is registered for; only ACTION_POWER_CONNECTED can lead
     * to an ad.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("ExternalAdManager", "BatteryStateReceiver action = " + action, "手机充电中...");
        Logger.debug("ExternalAdManager",
                "Home键开关 = " + AdConfigManager.isActionHomeKeyEnabled(),
                "充电开关 = " + AdConfigManager.isActionPowerConnectEnabled(),
                "网络开关 = " + AdConfigManager.isActionNetChangeEnabled());
        // Unplugging and other actions only log. The ad also needs the power-connect switch from
        // AdConfigManager.
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            //手机开始充电
            if (AdConfigManager.isActionPowerConnectEnabled()) {
                // The string tells ExternalAdManager which trigger asked for the ad.
                ExternalAdManager.getInstance().showAd("action_power_connected");
            }
        }
    }
}
