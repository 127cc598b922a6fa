// Stand-in for the com.tmsdk SDK class com.tmsdk.module.ad.AdManager (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.ad;

import com.tmsdk.TMSDKContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers ad requests with the ads of the data file (TMSDKContext.loadData) and records the ad
 * callbacks it gets, as "callback uniqueKey" (plus the path for a finished download), in
 * {@link #getReports()}.
 */
public class AdManager {

    private JSONArray ads = new JSONArray();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public synchronized void setData(JSONArray ads) {
        this.ads = ads != null ? ads : new JSONArray();
    }

    /**
     * The ad callbacks received so far, oldest first.
     */
    public List<String> getReports() {
        return reports;
    }

    /**
     * Gives each config the first AD_NUM ads of the data, as new entities of its position. Before
     * init every config is left out. The answer is at once, so the timeout is not needed.
     */
    public synchronized Map<AdConfig, List<StyleAdEntity>> getMultPositionAdByList(List<AdConfig> configs, long timeoutMillis) {
        Map<AdConfig, List<StyleAdEntity>> result = new HashMap<>();
        if (TMSDKContext.getApplicationContext() == null) {
            return result;
        }
        for (AdConfig config : configs) {
            int wanted = config.options == null ? 0 : config.options.getInt(AdConfig.AD_KEY.AD_NUM.name());
            List<StyleAdEntity> entities = new ArrayList<>();
            for (int i = 0; i < ads.length() && entities.size() < wanted; i++) {
                JSONObject ad = ads.optJSONObject(i);
                if (ad != null) {
                    entities.add(toEntity(ad, config.positionId));
                }
            }
            result.put(config, entities);
        }
        return result;
    }

    private static StyleAdEntity toEntity(JSONObject ad, int taskType) {
        StyleAdEntity entity = new StyleAdEntity();
        entity.mAdType = StyleAdEntity.AD_TYPE.valueOf(ad.optString("adType", "APP"));
        entity.mMainTitle = ad.optString("title");
        entity.mSubTitle = ad.optString("subTitle");
        entity.mPkgName = ad.optString("pkgName");
        entity.mIconUrl = ad.optString("iconUrl");
        entity.mDownloadUrl = ad.optString("downloadUrl");
        entity.mJumpUrl = ad.optString("jumpUrl");
        entity.mVideoUrl = ad.optString("videoUrl");
        entity.mUniqueKey = ad.optString("uniqueKey");
        entity.mTaskType = taskType;
        return entity;
    }

    public void onAdDisplay(StyleAdEntity entity) {
        record("onAdDisplay", entity, null);
    }

    public void onAdClick(StyleAdEntity entity) {
        record("onAdClick", entity, null);
    }

    public void onAdAppDownloadStart(StyleAdEntity entity) {
        record("onAdAppDownloadStart", entity, null);
    }

    public void onAdAppDownloadSucceed(StyleAdEntity entity, String apkPath) {
        record("onAdAppDownloadSucceed", entity, apkPath);
    }

    public void onAdAppInstall(StyleAdEntity entity) {
        record("onAdAppInstall", entity, null);
    }

    public void onAdAppActive(StyleAdEntity entity) {
        record("onAdAppActive", entity, null);
    }

    private void record(String callback, StyleAdEntity entity, String extra) {
        String key = entity == null ? null : entity.mUniqueKey;
        reports.add(extra == null ? callback + " " + key : callback + " " + key + " " + extra);
    }
}
