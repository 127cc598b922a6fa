package org.cocos2dx.javascript;

/**
 * The game's ad settings: the ad SDK's keys and the two splash code ids StartActiveAd chooses
 * between.
 */
public class AdConfig {
    /** The ad SDK's app key and source (channel) id. */
    public static String appKey = "ball_app_key";
    /**
     * logEnabled and debugMode are read only when the process's first onCreate builds SdkConfig,
     * so a later change waits for a new process.
     */
    public static String sourceId = "ball_default";
    public static boolean logEnabled = true;
    public static boolean debugMode = false;
    /** The TopOn (com.anythink) SDK's app id and key. */
    public static String topOnAppId = "ball_topon_app";
    public static String topOnAppKey = "ball_topon_key";
    /** Splash code id requested on a normal start. */
    public static String sdkIdA = "ball_splash_a";
    /** Splash code id requested on the day's first start. */
    public static String sdkIdB = "ball_splash_b";
}
