/*
 * Stores values in the ToDaySPUtils preferences as JSON holding the save time and the value, and
 * load returns them only on the same local calendar day they were saved. save writes
 * asynchronously, while saveAndCommit commits and returns whether the write succeeded.
 */
package com.to.base.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCache {

    public static <T> void save(String key, T value) {
        SpHelper.open("ToDaySPUtils").putStringAsync(key, buildJson(System.currentTimeMillis(), value));
    }

    public static <T> boolean saveAndCommit(String key, T cache) {
        return SpHelper.open("ToDaySPUtils").putStringSync(key, buildJson(System.currentTimeMillis(), cache));
    }

    private static <T> String buildJson(long time, T value) {
        JSONObject cache = new JSONObject();
        try {
            cache.put("time", time);
            cache.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cache.toString();
    }

    /**
     * Returns null when the key is missing, the JSON cannot be parsed or the save day is not
     * today. The cast to T is unchecked.
     */
    public static <T> T load(String key) {
        String json = SpHelper.open("ToDaySPUtils").getString(key);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject cache = new JSONObject(json);
                long time = cache.optLong("time");
                Object value = cache.opt("value");
                if (DateUtils.isSameDay(time, System.currentTimeMillis())) {
                    return (T) value;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Falls back to defVal whenever load returns null, for example on any day after the one the
     * value was saved.
     */
    public static int loadInt(String key, int defVal) {
        Integer val = load(key);
        return val == null ? defVal : val;
    }
}
