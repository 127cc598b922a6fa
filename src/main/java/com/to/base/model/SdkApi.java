package com.to.base.model;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.to.base.ActivityStackManager;
import com.to.base.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Client of the SDK backend. Each call posts its fields, with appKey, sourceId and deviceId, as JSON to
 * "<server>/sdk/<call>" (see HttpClient for the signature). The server answers {"code":0,"msg":"","data":...}:
 * code 0 with data gives Callback.onSuccess(code, data as text); any other code, a reply without data or no
 * reply gives onFailure. Callbacks run on the main thread; a null callback is allowed.
 */
public class SdkApi {
    private static String appKey;
    private static String sourceId;
    private static String deviceId;
    private static String serverUrl;

    /**
     * The server is the setting of the domain environment: R.string.to_sdk_server_env1 (debug) or
     * to_sdk_server_env3 (release). ActivityStackManager must hold the Application already.
     */
    public static void init(String appKey, int domainEnv, String sourceId) {
        Application application = ActivityStackManager.getApplication();
        SdkApi.appKey = appKey;
        SdkApi.sourceId = sourceId;
        serverUrl = application.getString(domainEnv == 1 ? R.string.to_sdk_server_env1 : R.string.to_sdk_server_env3);
        deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void queryInitInfo(String appKey, String userId, Callback<String> callback) {
        post("queryInitInfo", null, callback, "appKey", appKey, "userId", userId);
    }

    public static void queryJsonParam(String appKey, Callback<String> callback) {
        post("queryJsonParam", null, callback, "appKey", appKey);
    }

    public static void reportCommonUserInfo(Callback<String> callback) {
        post("reportCommonUserInfo", null, callback,
                "brand", Build.BRAND, "model", Build.MODEL, "osVersion", Build.VERSION.RELEASE);
    }

    /**
     * An empty path posts to the event call, "<server>/sdk/event".
     */
    public static void reportDotAction(String path, EventParams params, Callback<String> callback) {
        post(TextUtils.isEmpty(path) ? "event" : path, params, callback);
    }

    public static void postRequest(String path, EventParams params, Callback<String> callback) {
        reportDotAction(path, params, callback);
    }

    public static void bindUserAccount(String platformId, String advertisementId, Callback<String> callback) {
        post("bindUserAccount", null, callback, "platformId", platformId, "advertisementId", advertisementId);
    }

    public static void queryPayPlanScene(Callback<String> callback) {
        post("queryPayPlanScene", null, callback);
    }

    public static void querySysUserInfo(Callback<String> callback) {
        post("querySysUserInfo", null, callback);
    }

    public static void queryPayAppConfig(Callback<String> callback) {
        post("queryPayAppConfig", null, callback);
    }

    public static void queryToastConfig(Callback<String> callback) {
        post("queryToastConfig", null, callback);
    }

    private static void post(final String call, final EventParams event, final Callback<String> callback,
                             final String... namesAndValues) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String data = null;
                String msg = "";
                try {
                    JSONObject fields = event != null ? event.toJson() : new JSONObject();
                    for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                        fields.putOpt(namesAndValues[i], namesAndValues[i + 1]);
                    }
                    if (fields.isNull("appKey")) {
                        fields.putOpt("appKey", appKey);
                    }
                    fields.putOpt("sourceId", sourceId).putOpt("deviceId", deviceId);
                    JSONObject reply = new JSONObject(HttpClient.post(serverUrl + "/sdk/" + call, fields, appKey));
                    code = reply.optInt("code", -1);
                    msg = reply.optString("msg");
                    if (code == 0 && !reply.isNull("data")) {
                        data = reply.get("data").toString();
                    } else if (code == 0) {
                        msg = "reply without data";
                    }
                } catch (IOException | JSONException e) {
                    msg = e.toString();
                }
                deliver(callback, code, data, msg);
            }
        }).start();
    }

    private static void deliver(final Callback<String> callback, final int code, final String data, final String msg) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    callback.onSuccess(code, data);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
