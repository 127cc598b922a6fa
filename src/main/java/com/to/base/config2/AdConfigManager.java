package com.to.base.config2;

import com.to.base.adconfig.AdConfigData;
import com.to.base.model.Callback;
import com.to.base.model.SdkApi;
import com.to.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the remote ad-feature config (AdConfigData) and serves its switches and texts. Until fetchConfig gets the
 * server's config, the readers get its defaults.
 */
public class AdConfigManager {

    public interface ConfigCallback {
        void onFailure();

        void onSuccess(AdConfigData config);
    }

    /**
     * Starts with the defaults, so getConfig and the getters never see null.
     */
    private static AdConfigData config = new AdConfigData(new JSONObject());

    /**
     * Back to the defaults; fetchConfig then replaces them.
     */
    public static void init() {
        // Drops any fetched config, so calling this after a successful fetch undoes it.
        config = new AdConfigData(new JSONObject());
    }

    /**
     * Asks the backend ("queryAdConfig") for the config. On success it is kept and handed on; a failed call or a
     * reply that does not parse keeps the current config and calls onFailure. Runs on the main thread.
     */
    public static void fetchConfig(final ConfigCallback callback) {
        SdkApi.postRequest("queryAdConfig", null, new Callback<String>() {
            @Override
            public void onSuccess(int status, String data) {
                try {
                    // config is replaced only when the whole reply parses. Missing keys fall back
                    // to defaults inside AdConfigData.
                    config = new AdConfigData(new JSONObject(data));
                } catch (JSONException e) {
                    Logger.error("AdConfigManager", "fetchConfig", e);
                    // callback must not be null, since every path calls it.
                    callback.onFailure();
                    return;
                }
                // AdConfigData's fields are final, so the object handed on stays unchanged after a
                // later fetch replaces config.
                callback.onSuccess(config);
            }

            @Override
            public void onFailure(int status, String msg) {
                Logger.error("AdConfigManager", "fetchConfig", status, msg);
                callback.onFailure();
            }
        });
    }

    public static AdConfigData getConfig() {
        return config;
    }

    public static boolean isVideoCoinGuideEnabled() {
        return config.videoCoinGuide;
    }

    public static boolean isVideoCoinGuideFingerEnabled() {
        return config.videoCoinGuideFinger;
    }

    public static boolean isAdAutoActiveEnabled() {
        return config.adAutoActive;
    }

    public static String getVideoCoinStyleRatio() {
        return config.videoCoinStyleRatio;
    }

    public static String getReserveAdListTitleText() {
        return config.reserveAdListTitleText;
    }

    public static String getReserveAdListSubtitleText() {
        return config.reserveAdListSubtitleText;
    }

    public static int getReserveAdCountPerDay() {
        return config.reserveAdCountPerDay;
    }

    public static String getReserveAdButtonText() {
        return config.reserveAdButtonText;
    }

    public static int getFloatingButtonCloseTiming() {
        return config.floatingButtonCloseTiming;
    }

    public static boolean isExternalAdLockEnabled() {
        return config.externalAdLock;
    }

    public static int getLockShowTimes() {
        return config.lockShowTimes;
    }

    public static boolean isActionHomeKeyEnabled() {
        return config.actionHomeKey;
    }

    public static boolean isActionPowerConnectEnabled() {
        return config.actionPowerConnect;
    }

    public static boolean isActionNetChangeEnabled() {
        return config.actionNetChange;
    }
}
