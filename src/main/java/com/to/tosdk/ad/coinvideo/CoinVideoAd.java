package com.to.tosdk.ad.coinvideo;

import android.app.Activity;

import com.to.tosdk.ad.AdItem;

/**
 * 金币视频广告
 *
 */
public interface CoinVideoAd extends AdItem {

    /**
     * True when the entity's mJumpUrl is null or empty.
     */
    boolean isJumpUrlEmpty();

    /**
     * @param activity 上下文
     * @param listener 广告事件监听
     * @param coins    基础金币
     * @param ratio    额外比例
     */
    void show(Activity activity,CoinVideoAdListener listener, int coins, int ratio);

    /**
     * Callbacks reach the listener through CoinVideoAdManager, which finds the listener registered
     * in show.
     */
    interface CoinVideoAdListener extends AdEventListener<CoinVideoAd> {

        /**
         * 广告显示
         *
         * @param ad 广告
         */
        void onShow(CoinVideoAd ad);

        /**
         * 奖励
         * @param ad 广告
         * @param coins 金币数
         * @param ratio 奖励比例
         */
        void onReward(CoinVideoAd ad,int coins,int ratio);

        /**
         * 广告关闭
         *
         * @param ad 广告
         */
        void onClose(CoinVideoAd ad);

        /**
         * 广告点击
         * @param ad 广告
         */
        void onClick(CoinVideoAd ad);
    }
}
