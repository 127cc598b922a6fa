package org.cocos2dx.javascript;

/**
 * The game's ad settings: the two splash code ids StartActiveAd chooses between.
 */
public class AdConfig {
    /** Splash code id requested on a normal start. */
    public static String sdkIdA = "ball_splash_a";
    /** Splash code id requested on the day's first start. */
    public static String sdkIdB = "ball_splash_b";
}
