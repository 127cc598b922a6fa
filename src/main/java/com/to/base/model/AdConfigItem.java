package com.to.base.model;

import org.json.JSONObject;

/**
 * One entry of an ad placement's config list (com.to.base.config.AdConfigHelper): which network ("1" com.anythink,
 * "2" com.qq.e, "3" com.bytedance) and which ad id to load, with another id for the first day after install.
 */
public class AdConfigItem {
    private String appId;
    private String desc;
    private String adType;
    private String adId;
    private String firstDayAdId;

    /**
     * A null object gives null; missing keys read as "".
     */
    public static AdConfigItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdConfigItem item = new AdConfigItem();
        item.appId = json.optString("appId");
        item.desc = json.optString("desc");
        item.adType = json.optString("adType");
        item.adId = json.optString("adId");
        item.firstDayAdId = json.optString("firstDayAdId");
        return item;
    }

    public String getAppId() {
        return appId;
    }

    public String getDesc() {
        return desc;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public String getFirstDayAdId() {
        return firstDayAdId;
    }
}
