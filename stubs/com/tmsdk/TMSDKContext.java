// Stand-in for the com.tmsdk SDK class com.tmsdk.TMSDKContext (ad and reward SDK, not rebuilt here).
package com.tmsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.coin.CoinManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Init of the stand-in, and the loader of the data it answers from. Nothing is fetched: the ads,
 * the task types with their daily caps and the product id come from the data file given to
 * {@link #loadData(InputStream)}:
 * <pre>
 * {"productId": 1,
 *  "tasks": [{"taskType": 103, "dailyCap": 3, "coin": 10}],
 *  "ads": [{"title": "", "subTitle": "", "pkgName": "", "iconUrl": "", "videoUrl": "",
 *           "downloadUrl": "", "jumpUrl": "", "adType": "APP|H5", "uniqueKey": ""}]}
 * </pre>
 */
public class TMSDKContext {

    private static Context applicationContext;

    public static void setTMSDKLogEnable(boolean enable) {
    }

    /**
     * Succeeds when given a context and a config with a server address.
     */
    public static boolean init(Context context, AbsTMSConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getServerAddress())) {
            return false;
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        return true;
    }

    /**
     * Null before init.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * The id of this install, made once and kept in the preferences; null before init.
     */
    public static synchronized String getGUID() {
        if (applicationContext == null) {
            return null;
        }
        SharedPreferences prefs = applicationContext.getSharedPreferences("tmsdk", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    /**
     * Loads the data file (JSON, see the class comment) into the managers, replacing any data
     * loaded before. Done tasks and recorded ad callbacks are kept.
     */
    public static void loadData(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        JSONObject data = new JSONObject(out.toString("UTF-8"));
        ManagerCreator.getManager(CoinManager.class).setData(data.optInt("productId"), data.optJSONArray("tasks"));
        ManagerCreator.getManager(AdManager.class).setData(data.optJSONArray("ads"));
    }
}
