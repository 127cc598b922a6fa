package com.to.tosdk.ad.coinvideo;

import com.to.tosdk.ad.coinvideo.CoinVideoAd.CoinVideoAdListener;
import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.ad.registry.AdRegistry;

import java.util.HashMap;

/**
 * 金币视频广告管理类
 *
 */
public class CoinVideoAdManager extends AdRegistry<CoinVideoAd,CoinVideoAd.CoinVideoAdListener> {

    /**
     * Holder idiom: the instance is created lazily and thread-safely on first getInstance call.
     */
    private static final class InstanceHolder {
        private static final CoinVideoAdManager INSTANCE = new CoinVideoAdManager();
    }

    public static CoinVideoAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CoinVideoAdManager() {
        // Entries are kept in a plain HashMap with no synchronization.
        super(new HashMap<>());
    }

    /**
     * The screen's form, when the video ends and when it closes: the entry that show registered
     * stays as it is, since the listener has no callback for either (close comes by notifyClose).
     */
    public void register(CoinVideoAd adItem) {
        AdEntry<CoinVideoAd, CoinVideoAdListener> adEntry = findEntry(adItem);
        if (adEntry != null) {
            register(adEntry);
        }
    }

    /**
     * Each notify method does nothing if the ad was never registered or has already been removed.
     */
    public void notifyClose(CoinVideoAd adItem){
        AdEntry<CoinVideoAd,CoinVideoAdListener> adEntry = findEntry(adItem);
        if (adEntry != null){
            adEntry.callback.onClose(adItem);
        }
    }

    public void notifyShow(CoinVideoAd adItem) {
        AdEntry<CoinVideoAd, CoinVideoAdListener> adEntry = findEntry(adItem);
        if (adEntry != null) {
            adEntry.callback.onShow(adItem);
        }
    }

    public void notifyClick(CoinVideoAd adItem) {
        AdEntry<CoinVideoAd, CoinVideoAdListener> adEntry = findEntry(adItem);
        if (adEntry != null) {
            adEntry.callback.onClick(adItem);
        }
    }


    /**
     * Passes coins and ratio through unchanged; values are checked only in show.
     */
    public void notifyReward(CoinVideoAd adItem,int coins, int ratio) {
        AdEntry<CoinVideoAd, CoinVideoAdListener> adEntry = findEntry(adItem);
        if (adEntry != null) {
            adEntry.callback.onReward(adItem,coins,ratio);
        }
    }


}
