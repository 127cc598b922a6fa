/*
 * Holds the settings for a toast, which fromJson parses from a JSON object string; this class
 * gives the values no getters, only setters.
 */
package com.to.base.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastConfig {
    private String appId;//参数名:appId,
    private String documents;//参数名:documents
    private String icon;//参数名:icon,
    private String jsonParam;//参数名:jsonParam
    /**
     * Whole-number flag; optInt gives 0 when the key is missing or not numeric, the same as for
     * toastShowStatus.
     */
    private int toastClickStatus;//参数名:toastClickStatus,是否允许点击
    private int toastShowStatus;//参数名:toastShowStatus,是否允许显示

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJsonParam(String jsonParam) {
        this.jsonParam = jsonParam;
    }

    public void setToastClickStatus(int toastClickStatus) {
        this.toastClickStatus = toastClickStatus;
    }

    /**
     * Returns null for null, empty or malformed input, printing the parse error. Missing string
     * keys become "" and missing status keys 0, so {"toastShowStatus":1} yields toastShowStatus 1,
     * toastClickStatus 0 and documents "".
     */
    public static ToastConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject rootObject = new JSONObject(json);
            ToastConfig config = new ToastConfig();
            config.setAppId(rootObject.optString("appId"));//参数名:appId,
            config.setDocuments(rootObject.optString("documents"));//参数名:documents
            config.setIcon(rootObject.optString("icon"));//参数名:icon,
            config.setJsonParam(rootObject.optString("jsonParam"));//参数名:jsonParam,
            config.setToastClickStatus(rootObject.optInt("toastClickStatus"));//参数名:toastClickStatus,
            config.setToastShowStatus(rootObject.optInt("toastShowStatus"));//参数名:toastShowStatus,

            return config;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public void setToastShowStatus(int toastShowStatus) {
        this.toastShowStatus = toastShowStatus;
    }
}
