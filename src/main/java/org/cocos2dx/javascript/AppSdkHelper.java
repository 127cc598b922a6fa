package org.cocos2dx.javascript;

import com.to.base.util.DailyCache;
import com.to.tosdk.AdDotLogger;

/**
 * Static state and helpers the game's Java side shares with its ad classes.
 */
public class AppSdkHelper {
    private static final String KEY_DAILY_CHECK = "game_daily_check";

    /** The running game activity. */
    public static AppActivity activity;
    /** The ANDROID_ID last read by SystemInfo.AndtioID. */
    public static String androidId;

    /**
     * True on the first call of each day, false on later calls the same day.
     */
    public static boolean isDailyCheckDue() {
        // Any non-null stored value means today's check was already taken.
        if (DailyCache.load(KEY_DAILY_CHECK) != null) {
            return false;
        }
        // The flag is saved before returning true, so a second call the same day returns false.
        DailyCache.saveAndCommit(KEY_DAILY_CHECK, true);
        return true;
    }

    /**
     * Reports one ad event of the game's banner or interstitial, with the field mapping the SDK's
     * own loaders use (AnythinkAdLoader.reportEvent).
     */
    public static void reportAdEvent(String traceId, String eventId, String adType, String platform,
                                     String platformAdId, String adSource, String adSourceAdId, String scene) {
        // Each argument rides in one config field. Keep the argument-to-setter pairing equal to
        // AnythinkAdLoader.reportEvent, which this mirrors.
        AdDotLogger.reportAdEvent(new com.to.tosdk.AdConfig.ConfigBuilder()
                .setAppKey(traceId)
                .setUserId(eventId)
                .setExtraKey(adType)
                .setServerPath(platform)
                .setAppName(platformAdId)
                .setChannel(adSource)
                .setAdType(adSourceAdId)
                .setServerHost(scene)
                .build());
    }
}
