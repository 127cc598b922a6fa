/*
 * Fetches per-tag ad configuration from the server, stores it in shared preferences, and parses a
 * tag's stored JSON array into a list of items on demand. The download replaces all stored
 * entries. When a lookup finds nothing and the last download failed, another download is
 * triggered, at most once per minute. One shared instance is reached through getInstance.
 */
package com.to.base.config;

import android.text.TextUtils;

import com.to.base.model.AdConfigItem;
import com.to.base.model.Callback;
import com.to.base.model.SdkApi;
import com.to.base.util.Logger;
import com.to.base.util.SpHelper;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {
    private long lastRequestTime;
    /**
     * Starts false and becomes true only after a failed or unparsable download, so an empty lookup
     * never triggers a refresh before a download has failed.
     */
    private boolean needsRefresh;

    private void refreshIfStale() {
        if (!needsRefresh) {
            return;
        }

        long timePassed = System.currentTimeMillis() - lastRequestTime;
        // Retries only when more than 60,000 ms have passed: a lookup 30 seconds after a failed
        // request does nothing, one 90 seconds after starts a new one.
        if (timePassed > 1 * 60 * 1000) {
            requestConfig();
        }
    }

    public void requestConfig() {
        // The timestamp is taken before the request, so the one-minute throttle also covers a
        // request that is still in flight.
        lastRequestTime = System.currentTimeMillis();
        SdkApi.queryPayPlanScene(new Callback<String>() {

            @Override
            public void onSuccess(int statusCode, String data) {
                if (!TextUtils.isEmpty(data)) {
                    // Empty data leaves both the flag and the stored entries unchanged.
                    needsRefresh = false;
                    SpHelper spHelper = SpHelper.open("sp_name_tosdk_ad_config");
                    // Entries from the previous download are removed first, so tags the server no
                    // longer sends disappear.
                    spHelper.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            spHelper.putStringAsync(key, jsonObject.optString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Entries already written before a parse error stay stored, and the next
                        // empty lookup may trigger a retry.
                        needsRefresh = true;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String data) {
                needsRefresh = true;
            }
        });
    }

    /**
     * Returns null when the tag is empty, nothing is stored for it, or its text is not a JSON
     * array.
     */
    public LinkedList<AdConfigItem> getAdConfigs(String tag) {
        LinkedList<AdConfigItem> adConfigItemList = null;
        if (!TextUtils.isEmpty(tag)) {
            String adConfigString = SpHelper.open("sp_name_tosdk_ad_config").getString(tag);
            if (!TextUtils.isEmpty(adConfigString)) {
                try {
                    JSONArray jsonArray = new JSONArray(adConfigString);
                    int length = jsonArray.length();
                    adConfigItemList = new LinkedList<>();
                    for (int i = 0; i < length; i++) {
                        AdConfigItem item = AdConfigItem.fromJson(jsonArray.getJSONObject(i));
                        if (item != null) {
                            adConfigItemList.add(item);
                        }
                    }
                } catch (JSONException e) {
                    // If an element fails partway through, the items parsed so far are still
                    // returned as a non-null list, and no refresh is triggered.
                    e.printStackTrace();
                }
            }

            Logger.debug("ToSdk", "AdConfigHelper",
                    "getAdConfigList", tag, adConfigString);
        }

        // A stored but empty array gives an empty list rather than null, so it does not trigger a
        // refresh.
        if (adConfigItemList == null) {
            refreshIfStale();
        }

        return adConfigItemList;
    }

    /**
     * The holder class is loaded on first use of getInstance, which creates the instance lazily
     * under the JVM's class-initialisation lock.
     */
    static class AdConfigHolder {
        private static final AdConfigHelper INSTANCE = new AdConfigHelper();
    }

    public static AdConfigHelper getInstance() {
        return AdConfigHolder.INSTANCE;
    }
}
