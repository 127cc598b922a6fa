/*
 * Counts ad lifecycle events per ad source and persists them to a preferences file opened through
 * SpHelper. There are four AdStats buckets: video and download, each split by ToSdkAd.debugMode,
 * all loaded once in the constructor. Each record method picks a bucket, increments one counter,
 * saves that bucket as JSON and logs a summary of all four.
 */
package com.to.tosdk.stats;

import com.tmsdk.TMSDKContext;
import com.to.base.codec.CoinRequester;
import com.to.base.util.Logger;
import com.to.base.util.SpHelper;
import com.to.tosdk.ToSdkAd;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdStatCollector {
    private SpHelper prefs;

    private AdStats videoStats;
    private AdStats testVideoStats;
    private AdStats downloadStats;
    private AdStats testDownloadStats;

    public static AdStatCollector getInstance() {
        return AdStatCollectorHolder.instance;
    }

    private static final class AdStatCollectorHolder {
        private static final AdStatCollector instance = new AdStatCollector();
    }

    /**
     * Sources 1 and 3 map to a video bucket, and sources 2, 4, 5, 6 and 7 map to a download
     * bucket, with debugMode choosing the test or normal one. For example, source 5 with debugMode
     * on returns testDownloadStats. Any other source returns videoStats whatever the mode, so the
     * result is never null.
     */
    private AdStats pickStats(int adSource) {
        switch (adSource) {
            // video ad sources
            case 1:
            case 3:
                return ToSdkAd.debugMode ? testVideoStats : videoStats;
            // download ad sources
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                return ToSdkAd.debugMode ? testDownloadStats : downloadStats;
            default:
                return videoStats;
        }
    }

    private void saveStats(int adSource) {
        // A stored 0 means no start time yet, so the first save records the collection start once
        // and later saves keep it.
        if (prefs.getLong("to_sdk_collect_start_time", 0) == 0) {
            prefs.putLongSync("to_sdk_collect_start_time", System.currentTimeMillis());
        }
        // An unmapped source saves nothing here, so its increment on videoStats stays only in
        // memory until a video source saves that bucket. For example, with debugMode off,
        // recordShow(9) followed by recordShow(1) persists both shows.
        switch (adSource) {
            case 1:
            case 3:
                if (ToSdkAd.debugMode) {
                    prefs.putStringAsync("to_sdk_test_video_ad_stat_data", testVideoStats.toJson());
                } else {
                    prefs.putStringAsync("to_sdk_video_ad_stat_data", videoStats.toJson());
                }
                break;
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                if (ToSdkAd.debugMode) {
                    prefs.putStringAsync("to_sdk_test_download_ad_stat_data", testDownloadStats.toJson());
                } else {
                    prefs.putStringAsync("to_sdk_download_ad_stat_data", downloadStats.toJson());
                }
                break;
        }
        // Logging runs after every record call, even when nothing was saved.
        logStats();
    }

    public void recordShow(int adSource) {
        AdStats s = pickStats(adSource);
        if (s != null) {
            s.showTimes++;
        }
        saveStats(adSource);
    }

    public void recordClick(int adSource) {
        AdStats s = pickStats(adSource);
        if (s != null) {
            s.clickTimes++;
        }
        saveStats(adSource);
    }

    public void recordStartDownload(int adSource) {
        AdStats s = pickStats(adSource);
        if (s != null) {
            s.startDownloadTimes++;
        }
        saveStats(adSource);
    }

    public void recordDownloadFinish(int adSource) {
        AdStats s = pickStats(adSource);
        if (s != null) {
            s.downloadFinishTimes++;
        }
        saveStats(adSource);
    }

    public void recordInstallFinish(int adSource) {
        AdStats s = pickStats(adSource);
        if (s != null) {
            s.installFinishTimes++;
        }
        saveStats(adSource);
    }

    public void recordSubmitTask(int adSource) {
        AdStats s = pickStats(adSource);
        if (s != null) {
            s.submitTaskTimes++;
        }
        saveStats(adSource);
    }

    private AdStatCollector() {
        // For a key never written, the default string holds no JSON object, so fromJson starts
        // that bucket with every count at zero.
        prefs = SpHelper.open("to_sdk_data_collector_name");

        String videoJson = prefs.getString("to_sdk_video_ad_stat_data", "");
        String testVideoJson = prefs.getString("to_sdk_test_video_ad_stat_data", "");
        String downloadJson = prefs.getString("to_sdk_download_ad_stat_data", "");
        String testDownloadJson = prefs.getString("to_sdk_test_download_ad_stat_data", "");

        // The adType passed here, 1 for video and 2 for download, is what describe uses to label
        // each bucket.
        videoStats = AdStats.fromJson(videoJson, 1, false);
        testVideoStats = AdStats.fromJson(testVideoJson, 1, true);
        downloadStats = AdStats.fromJson(downloadJson, 2, false);
        testDownloadStats = AdStats.fromJson(testDownloadJson, 2, true);
    }

    public void recordActive(int adSource) {
        AdStats s = pickStats(adSource);
        if (s != null) {
            s.activeTimes++;
        }
        saveStats(adSource);
    }

    private void logStats() {
        String downloadStr = downloadStats.describe();
        String testDownloadStr = testDownloadStats.describe();
        String videoStr = videoStats.describe();
        String testVideoStr = testVideoStats.describe();
        // Read without a default, since saveStats always writes the start time before calling this
        // method.
        long startTime = prefs.getLong("to_sdk_collect_start_time");
        StringBuilder sb = new StringBuilder();
        sb.append("\n-------------------------------------------------------------------------------------\n");
        sb.append("guid:" + TMSDKContext.getGUID() + "\n");
        sb.append("appKey:" + CoinRequester.appKey + "\n");
        sb.append("时间:" + formatTime(startTime) + " - " + formatTime(System.currentTimeMillis()));
        sb.append("\n-------------------------------------------------------------------------------------\n");
        // describe returns null when logging is off or a bucket has no counts, so that bucket and
        // its divider are left out.
        if (downloadStr != null) {
            sb.append(downloadStr);
            sb.append("\n-------------------------------------------------------------------------------------\n");
        }
        if (testDownloadStr != null) {
            sb.append(testDownloadStr);
            sb.append("\n-------------------------------------------------------------------------------------\n");
        }
        if (videoStr != null) {
            sb.append(videoStr);
            sb.append("\n-------------------------------------------------------------------------------------\n");
        }
        if (testVideoStr != null) {
            sb.append(testVideoStr);
            sb.append("\n-------------------------------------------------------------------------------------\n");
        }

        Logger.info("ToSdkAd", sb.toString());
    }

    private String formatTime(long time) {
        // Creates a new formatter on each call, using the device's default time zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return timeFormat.format(new Date(time));
    }
}
