package org.cocos2dx.javascript;

/**
 * Analytics event ids the game reports for its banner and interstitial.
 */
public class EventKeys {
    /**
     * The string values, not the field names, are what get reported; renaming a field is harmless,
     * but changing a value is not.
     */
    public static final String bannerApply = "banner_apply";
    public static final String bannerShow = "banner_show";
    public static final String interApply = "inter_apply";
    public static final String interLoad = "inter_load";
    public static final String interFail = "inter_fail";
    public static final String interClick = "inter_click";
    public static final String interShow = "inter_show";
}
