/*
 * Describes one ad event and is passed to the AdEventListener callbacks. It is built through
 * AdTraceInfoBuilder and rendered by toString as a JSON object that holds only its non-empty
 * fields.
 */
package com.to.ad;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTraceInfo {

    private String adTraceId;

    private String adSource;

    private String adSourceAdId;

    private String adPlatform;

    private String adPlatformAdId;

    private String adScene;

    /**
     * Written into the JSON as its toString text, not as a nested object.
     */
    private com.anythink.core.b.a_2 atAdInfo;

    /**
     * Null or empty strings are left out rather than written as empty values, so an object with
     * nothing set gives {}. A JSONException is only logged, and the fields added before it stay in
     * the output.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(adTraceId)) {
                jsonObject.put("adTraceId", adTraceId);
            }
            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put("adSource", adSource);
            }
            if (!TextUtils.isEmpty(adSourceAdId)) {
                jsonObject.put("adSourceAdId", adSourceAdId);
            }
            if (!TextUtils.isEmpty(adPlatform)) {
                jsonObject.put("adPlatform", adPlatform);
            }
            if (!TextUtils.isEmpty(adPlatformAdId)) {
                jsonObject.put("adPlatformAdId", adPlatformAdId);
            }
            if (!TextUtils.isEmpty(adScene)) {
                jsonObject.put("adScene", adScene);
            }
            if (null != atAdInfo) {
                jsonObject.put("atAdInfo", atAdInfo.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static class AdTraceInfoBuilder {
        private String adTraceId;

        private String adSource;

        private String adSourceAdId;

        private String adPlatform;

        private String adPlatformAdId;

        private String adScene;

        private com.anythink.core.b.a_2 atAdInfo;

        /**
         * Each call makes a new AdTraceInfo, so one builder can produce several separate objects.
         */
        public AdTraceInfo build() {
            AdTraceInfo adTraceInfo = new AdTraceInfo();
            adTraceInfo.adSource = adSource;
            adTraceInfo.adSourceAdId = adSourceAdId;
            adTraceInfo.adPlatform = adPlatform;
            adTraceInfo.adPlatformAdId = adPlatformAdId;
            adTraceInfo.adScene = adScene;
            adTraceInfo.atAdInfo = atAdInfo;
            adTraceInfo.adTraceId = adTraceId;
            return adTraceInfo;
        }

        public AdTraceInfoBuilder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public AdTraceInfoBuilder setAdSourceAdId(String adSourceAdId) {
            this.adSourceAdId = adSourceAdId;
            return this;
        }

        public AdTraceInfoBuilder setAdScene(String adScene) {
            this.adScene = adScene;
            return this;
        }

        public AdTraceInfoBuilder setAdTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }
    }
}
