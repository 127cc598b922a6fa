/*
 * Holds one bucket of ad event counters, converts it to and from a flat JSON object, and builds a
 * readable summary for logs. adType and testServer are labels supplied at load time and are not
 * stored in the JSON.
 */
package com.to.tosdk.stats;

import com.to.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStats {
    public int showTimes;
    public int clickTimes;
    public int startDownloadTimes;
    public int downloadFinishTimes;
    public int installFinishTimes;
    public int activeTimes;
    public int submitTaskTimes;
    public int adType;
    public boolean testServer;

    public static AdStats fromJson(String json, int adType, boolean isTestServer) {
        final AdStats result = new AdStats();
        JSONObject j;
        try {
            // Either the whole string parses and each optInt supplies 0 for a missing or
            // non-numeric key, or the constructor throws and every counter stays 0.
            j = new JSONObject(json);
            result.showTimes = j.optInt("showTimes");
            result.clickTimes = j.optInt("clickTimes");
            result.startDownloadTimes = j.optInt("startDownloadTimes");
            result.downloadFinishTimes = j.optInt("downloadFinishTimes");
            result.installFinishTimes = j.optInt("installFinishTimes");
            result.activeTimes = j.optInt("activeTimes");
            result.submitTaskTimes = j.optInt("submitTaskTimes");
        } catch (JSONException ignored) {
        }
        // Set after the try, so the labels are applied even when parsing fails.
        result.adType = adType;
        result.testServer = isTestServer;
        return result;
    }

    private boolean hasAnyCount() {
        // submitTaskTimes is not checked, so a bucket whose only nonzero count is submitted tasks
        // describes as null.
        return showTimes > 0 || clickTimes > 0 || startDownloadTimes > 0 || downloadFinishTimes > 0 || installFinishTimes > 0 || activeTimes > 0;
    }

    public String toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("showTimes", showTimes);
            j.put("clickTimes", clickTimes);
            j.put("startDownloadTimes", startDownloadTimes);
            j.put("downloadFinishTimes", downloadFinishTimes);
            j.put("installFinishTimes", installFinishTimes);
            j.put("activeTimes", activeTimes);
            j.put("submitTaskTimes", submitTaskTimes);
        } catch (JSONException ignored) {
        }
        return j.toString();
    }

    public String describe() {
        // Returns one header line with the server and ad type, then all seven counters. For
        // example, adType 2 with testServer false is labelled as a download ad on the production
        // server.
        if (Logger.enabled && hasAnyCount()) {
            return new StringBuilder()
                    .append(("服务器：") + (testServer ? "测试服" : "正式服")).append(" | ")
                    .append(("广告类型：") + (adType == 2 ? "下载广告" : "视频广告")).append("\n")
                    .append(("展示次数：") + (showTimes)).append(" | ")
                    .append(("点击次数：") + (clickTimes)).append(" | ")
                    .append(("开始下载次数：") + (startDownloadTimes)).append(" | ")
                    .append(("下载完成次数：") + (downloadFinishTimes)).append(" | ")
                    .append(("安装成功次数：") + (installFinishTimes)).append(" | ")
                    .append(("激活成功次数：") + (activeTimes)).append(" | ")
                    .append(("上报成功次数：") + (submitTaskTimes)).toString();
        }
        return null;
    }
}
