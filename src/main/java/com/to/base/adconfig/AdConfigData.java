package com.to.base.adconfig;

import org.json.JSONObject;

/**
 * The remote ad-feature config: the data of the backend call "queryAdConfig". Switches are ints, 1 meaning on;
 * a key the server leaves out keeps its default, and the defaults are what readers get before the config arrives.
 */
public class AdConfigData {
    // Video ad and coin list screens
    public final boolean videoCoinGuide;
    public final boolean videoCoinGuideFinger;
    public final boolean adAutoActive;
    public final String videoCoinStyleRatio;
    // The six switches of ToCoinVideoAdActivity (read through ToConfig)
    public final boolean adGuide;
    public final boolean centerCoin;
    public final boolean reserveAfterClick;
    public final boolean reserveGuide;
    public final boolean closeClick;
    public final boolean contentClick;
    // Reserve ad list and floating button
    public final String reserveAdListTitleText;
    public final String reserveAdListSubtitleText;
    public final int reserveAdCountPerDay;
    public final String reserveAdButtonText;
    public final int floatingButtonCloseTiming;
    // Out-of-app ads
    public final boolean externalAdLock;
    public final int lockShowTimes;
    public final boolean actionHomeKey;
    public final boolean actionPowerConnect;
    public final boolean actionNetChange;

    /**
     * optInt and optString fall back on missing keys, and optInt also falls back on values that
     * are not numbers. Only exactly 1 turns a switch on. Any other number is off.
     */
    public AdConfigData(JSONObject json) {
        // json must be non-null. An empty JSONObject gives all the defaults.
        videoCoinGuide = json.optInt("videoCoinGuideSwitch", 1) == 1;
        videoCoinGuideFinger = json.optInt("videoCoinGuideFingerSwitch", 1) == 1;
        adAutoActive = json.optInt("adAutoActiveSwitch", 0) == 1;
        // Kept as the raw string. Nothing here checks its form.
        videoCoinStyleRatio = json.optString("videoCoinStyleRatio", "1;1;1;1");
        adGuide = json.optInt("adGuideSwitch", 1) == 1;
        centerCoin = json.optInt("centerCoinSwitch", 1) == 1;
        reserveAfterClick = json.optInt("reserveAfterClickSwitch", 1) == 1;
        reserveGuide = json.optInt("reserveGuideSwitch", 1) == 1;
        closeClick = json.optInt("closeClickSwitch", 0) == 1;
        contentClick = json.optInt("contentClickSwitch", 0) == 1;
        // The title takes the listed ads' coin sum and the coin text, the button the coin amount.
        reserveAdListTitleText = json.optString("reserveAdListTitleText", "%d%s待领取");
        reserveAdListSubtitleText = json.optString("reserveAdListSubtitleText", "安装并打开应用即可领取");
        // Without the key, five per day.
        reserveAdCountPerDay = json.optInt("reserveAdCountPerDay", 5);
        reserveAdButtonText = json.optString("reserveAdButtonText", "领%d");
        floatingButtonCloseTiming = json.optInt("floatingButtonCloseTiming", 0);
        externalAdLock = json.optInt("externalAdLockSwitch", 0) == 1;
        // Without the key, three.
        lockShowTimes = json.optInt("lockShowTimes", 3);
        actionHomeKey = json.optInt("actionHomeKeySwitch", 0) == 1;
        actionPowerConnect = json.optInt("actionPowerConnectSwitch", 0) == 1;
        actionNetChange = json.optInt("actionNetChangeSwitch", 0) == 1;
    }
}
