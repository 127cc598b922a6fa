package com.to.base.codec;

import android.os.Handler;
import android.os.Looper;

import com.to.base.ActivityStackManager;
import com.to.base.R;
import com.to.base.model.HttpClient;
import com.to.base.model.SdkApi;
import com.to.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Client of the coin-reward calls. Each call posts its fields, with appKey, sourceId, deviceId and loginKey, as JSON
 * to "<server>/coin/<call>" on the server of SdkApi's setting (debugMode: environment 1, else 3). The whole reply,
 * {"code":...,"msg":...,"data":...}, goes to HttpCallback.onSuccess, where code -1 means the day's coin limit is
 * reached; no reply gives onFailure. Callbacks run on the main thread; a null callback is allowed.
 */
public class CoinRequester {
    /**
     * Also passed to HttpClient.post with every call.
     */
    public static String appKey;
    /**
     * Handed out by the server's login, which init() runs.
     */
    public static String loginKey;
    private static String sourceId;
    private static String serverUrl;

    public static void init(String appKey, boolean debugMode, String sourceId) {
        CoinRequester.appKey = appKey;
        CoinRequester.sourceId = sourceId;
        // getApplication is null until setApplication runs, so calling this earlier throws
        // NullPointerException.
        serverUrl = ActivityStackManager.getApplication().getString(
                debugMode ? R.string.to_sdk_server_env1 : R.string.to_sdk_server_env3);
    }

    /**
     * Logs the device in and keeps the login key. Runs after SdkApi.init, which knows the device id.
     */
    public static void init() {
        // loginKey stays null until this reply arrives. Calls made before that send no loginKey,
        // because putOpt skips null values.
        post("login", new HttpCallback<String>() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    // A reply without data.loginKey is logged and leaves loginKey unchanged.
                    loginKey = new JSONObject(responseBody).getJSONObject("data").getString("loginKey");
                } catch (JSONException e) {
                    Logger.error("ToSdk", "coin login", responseBody);
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.error("ToSdk", "coin login", msg);
            }
        });
    }

    public static void request(int adType, CoinTaskType taskType, int coinNum, String userId, String requestId,
                               String extra, HttpCallback<String> callback) {
        // taskType goes out as the enum constant's name.
        post("request", callback, "adType", String.valueOf(adType), "taskType", taskType.name(),
                "coinNum", String.valueOf(coinNum), "userId", userId, "requestId", requestId, "extra", extra);
    }

    public static void reportEvent(String requestType, String action, int resultCode, String extra,
                                   HttpCallback<String> callback) {
        post("reportEvent", callback, "requestType", requestType, "action", action,
                "resultCode", String.valueOf(resultCode), "extra", extra);
    }

    private static void post(final String call, final HttpCallback<String> callback, final String... namesAndValues) {
        // One new thread per call, so replies can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If HttpClient.post returns null without throwing, onFailure gets an empty
                // message.
                String body = null;
                String msg = "";
                try {
                    JSONObject fields = new JSONObject();
                    // Reads name and value pairs. A trailing name without a value is dropped, and
                    // null values are skipped by putOpt.
                    for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                        fields.putOpt(namesAndValues[i], namesAndValues[i + 1]);
                    }
                    // Put after the call's fields, so these four replace any same-named field
                    // passed in.
                    fields.putOpt("appKey", appKey).putOpt("sourceId", sourceId)
                            .putOpt("deviceId", SdkApi.getDeviceId()).putOpt("loginKey", loginKey);
                    body = HttpClient.post(serverUrl + "/coin/" + call, fields, appKey);
                } catch (IOException | JSONException e) {
                    msg = e.toString();
                }
                deliver(callback, body, msg);
            }
        }).start();
    }

    private static void deliver(final HttpCallback<String> callback, final String body, final String msg) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(msg);
                }
            }
        });
    }
}
