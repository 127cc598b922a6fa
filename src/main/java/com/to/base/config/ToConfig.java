package com.to.base.config;

import com.to.base.config2.AdConfigManager;

/**
 * The switches of the video ad screen (ToCoinVideoAdActivity), read from the remote ad-feature config.
 */
public class ToConfig {

    /**
     * Each getter reads the config current at call time. Nothing is cached, so values change once
     * fetchConfig succeeds.
     */
    public static boolean isAdGuideEnabled() {
        return AdConfigManager.getConfig().adGuide;
    }

    public static boolean isCenterCoinEnabled() {
        return AdConfigManager.getConfig().centerCoin;
    }

    public static boolean isReserveAfterClickEnabled() {
        return AdConfigManager.getConfig().reserveAfterClick;
    }

    public static boolean isReserveGuideEnabled() {
        return AdConfigManager.getConfig().reserveGuide;
    }

    public static boolean isCloseClickEnabled() {
        return AdConfigManager.getConfig().closeClick;
    }

    public static boolean isContentClickEnabled() {
        return AdConfigManager.getConfig().contentClick;
    }
}
