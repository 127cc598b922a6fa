package com.to.external;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.to.base.ActivityStackManager;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.Logger;
import com.to.base.util.SpHelper;
import com.to.external.activity.ToScreenLockActivity;
import com.to.external.receiver.BatteryStateReceiver;
import com.to.external.receiver.HomeKeyReceiver;
import com.to.external.receiver.NetworkChangeReceiver;
import com.to.external.receiver.ScreenStateReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The out-of-app ad controller. It registers the four receivers at run time (the system sends screen, home-key,
 * power and network broadcasts only to receivers registered that way), shows the out-of-app screen
 * (ToScreenLockActivity) for a trigger and counts the lock-screen showings per day. The receivers check the
 * AdConfigManager switches before they call it.
 */
public class ExternalAdManager {
    /**
     * The out-of-app screen while it is shown, else null. The receivers finish it.
     */
    public static Activity activity;

    private static final ExternalAdManager instance = new ExternalAdManager();
    private Application registeredWith;

    public static ExternalAdManager getInstance() {
        return instance;
    }

    /**
     * The system lock screen is on: the keyguard is showing.
     */
    public static boolean isLockScreenSwitchOn() {
        KeyguardManager keyguardManager = (KeyguardManager) ActivityStackManager.getApplication()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * Shows the out-of-app screen for the trigger that asked for it.
     */
    public void showAd(String trigger) {
        BatteryManager batteryManager = (BatteryManager) ActivityStackManager.getApplication()
                .getSystemService(Context.BATTERY_SERVICE);
        Logger.info("ExternalAdManager", "showAd", trigger);
        ToScreenLockActivity.start(batteryManager != null && batteryManager.isCharging(), trigger);
    }

    /**
     * The lock-screen showings of today.
     */
    public int getLockShownTimes() {
        SpHelper sp = SpHelper.open("sp_name_external_ad");
        return today().equals(sp.getString("sp_key_lock_shown_day")) ? sp.getInt("sp_key_lock_shown_times", 0) : 0;
    }

    public void increaseLockShownTimes() {
        int times = getLockShownTimes() + 1;
        SpHelper.open("sp_name_external_ad").edit().putString("sp_key_lock_shown_day", today())
                .putInt("sp_key_lock_shown_times", times).apply();
    }

    /**
     * After the ad config arrives: registers the receivers, which from now on listen for the triggers.
     */
    public void startKeepAliveService() {
        registerReceivers();
    }

    /**
     * No screen of the app is visible any more: the triggers must be listened to from here on, also when the
     * config did not arrive.
     */
    public void startKeepLive() {
        registerReceivers();
    }

    /**
     * Logs the out-of-app config in effect, after the config fetch ended either way.
     */
    public void reportConfig() {
        Logger.info("ExternalAdManager", "锁屏开关 = " + AdConfigManager.isExternalAdLockEnabled(),
                "锁屏次数 = " + getLockShownTimes() + "/" + AdConfigManager.getLockShowTimes(),
                "Home键开关 = " + AdConfigManager.isActionHomeKeyEnabled(),
                "充电开关 = " + AdConfigManager.isActionPowerConnectEnabled(),
                "网络开关 = " + AdConfigManager.isActionNetChangeEnabled());
    }

    /**
     * Once per Application: the receivers live as long as it does.
     */
    private synchronized void registerReceivers() {
        Application application = ActivityStackManager.getApplication();
        if (registeredWith == application) {
            return;
        }
        registeredWith = application;
        IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        power.addAction(Intent.ACTION_POWER_DISCONNECTED);
        application.registerReceiver(new BatteryStateReceiver(), power);
        application.registerReceiver(new HomeKeyReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        application.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_USER_PRESENT);
        application.registerReceiver(new ScreenStateReceiver(), screen);
        Logger.info("ExternalAdManager", "receivers registered");
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
