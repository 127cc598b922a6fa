package com.to.tosdk.ad.fullscreen.callback;

import com.to.tosdk.ad.AdItem;
import com.to.tosdk.ad.fullscreen.FullScreenAd;

/**
 * 全屏广告回调接口
 *
 */
public interface FullScreenAdCallbacks {

    /**
     * 视频广告监听
     */
    interface FullScreenAdListener extends AdItem.AdEventListener<FullScreenAd> {

        /**
         * Unlike the other callbacks, this one receives no ad argument.
         */
        void onReady();

        /**
         * 广告显示
         *
         * @param ad 广告
         */
        void onShow(FullScreenAd ad);

        /**
         * 广告奖励
         *
         * @param ad    广告
         * @param score 分数
         * @param extra 额外比例
         */
        void onReward(FullScreenAd ad, int score, int extra);

        /**
         * 广告关闭
         *
         * @param ad 广告
         */
        void onClose(FullScreenAd ad);

    }
}
