/*
 * Holds SDK-wide static values: WeChat credentials, the app key taken from the config passed to
 * init, and the time of the first init. The first-init time is persisted in shared preferences and
 * used to test whether the SDK is still within its first day.
 */
package com.to.base.config;

import com.to.base.util.SpHelper;
import com.to.tosdk.SdkConfig;

public class SdkInfo {
    public static String appName;
    public static String wxAppId;
    public static String wxAppKey;
    private static SdkConfig sdkConfig;

    public static void init(SdkConfig sdkConfig) {
        SdkInfo.sdkConfig = sdkConfig;

        sdkKey = sdkConfig.appKey;

        firstInitTime = SpHelper.open("sp_name_sdk").getLong("sp_key_first_init_time");
        // A stored value of zero or less is taken as "never initialised", so the current time is
        // recorded and persisted.
        if (firstInitTime <= 0) {
            firstInitTime = System.currentTimeMillis();
            SpHelper.open("sp_name_sdk").putLongAsync("sp_key_first_init_time", firstInitTime);
        }
    }

    private static String sdkKey;
    private static long firstInitTime;

    public static boolean isWithinFirstDay() {
        // One day is 86,400,000 ms. If init has not run, firstInitTime is 0 and this returns
        // false.
        return System.currentTimeMillis() - firstInitTime < 1000 * 60 * 60 * 24;
    }

    public static String getSdkKey() {
        return sdkKey;
    }
}
