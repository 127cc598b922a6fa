/*
 * Wraps a StyleAdEntity as a coin video ad. The getters read the entity's fields. show pairs this
 * ad with its listener in the CoinVideoAdManager singleton and then starts ToCoinVideoAdActivity,
 * so the screen's events can reach that listener.
 */
package com.to.tosdk.ad.coinvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.util.Logger;
import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;

/**
 * 金币视频广告实现
 *
 */
public class CoinVideoAdImpl implements CoinVideoAd {
    private StyleAdEntity adEntity;
    private long createTime;

    public CoinVideoAdImpl(StyleAdEntity adEntity) {
        this.adEntity = adEntity;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public String getTitle() {
        return adEntity.mMainTitle;
    }

    @Override
    public String getPackageName() {
        return adEntity.mSubTitle;
    }

    @Override
    public String getIconUrl() {
        return adEntity.mIconUrl;
    }

    @Override
    public String getDescription() {
        return adEntity.mPkgName;
    }

    @Override
    public String getKey() {
        // Appending the creation time in milliseconds gives two wrappers of the same entity, made
        // at different times, different keys.
        return adEntity.mUniqueKey + createTime;
    }

    @Override
    public StyleAdEntity getEntity() {
        return adEntity;
    }

    @Override
    public boolean isJumpUrlEmpty() {
        return TextUtils.isEmpty(adEntity.mJumpUrl);
    }

    @Override
    public void show(Activity activity, CoinVideoAdListener listener, int coins, int ratio) {
        // Negative coins or ratio only log an error and return, so nothing is registered and no
        // screen opens. Zero is accepted.
        if (coins < 0 || ratio < 0) {
            Logger.error("ToSdkAd", "请输入正确的金币参数");
            return;
        }
        // Registration comes before the activity starts, so the listener is already in the manager
        // when the screen reports events.
        AdEntry<CoinVideoAd, CoinVideoAdListener> adEntry = new AdEntry<>(this, listener);
        // 注册广告
        CoinVideoAdManager.getInstance().register(adEntry);
        // 开启Activity
        ToCoinVideoAdActivity.start(activity, 3, this, new int[]{coins, ratio});
    }


}
