/*
 * Builds a text check report of the SdkConfig basics under the BASE_INFO tag: the app key, the
 * source id shown as channel, test or production server chosen by debugMode, and whether logging
 * is on.
 */
package com.to.tosdk.info;

import com.to.base.check.CheckItem;
import com.to.tosdk.SdkConfig;

/**
 * 基本配置检测
 */

public class BaseInfoSection extends CheckItem {

    private SdkConfig config;

    public BaseInfoSection(SdkConfig config) {
        // The inherited tag field also heads the report text in getReport.
        tag = "BASE_INFO";
        this.config = config;
    }

    @Override
    public String getReport() {
        return "【" + tag + "】" + "\n"
                + "appKey：" + config.appKey + "\n"
                + "channel：" + config.sourceId + "\n"
                + "server：" + (config.debugMode ? "测试服" : "正式服") + "\n"
                + "log：" + (config.logEnabled
                ? "开"
                : "关");
    }
}
