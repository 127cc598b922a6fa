package com.to.tosdk.ad.fullscreen;

import com.tmsdk.module.ad.StyleAdEntity;

/**
 * 全屏广告实现
 *
 */
public class FullScreenAdImpl implements FullScreenAd {
    /**
     * An entity is required; every getter reads it directly.
     */
    private StyleAdEntity adEntity;
    /**
     * Set once in the constructor, so the key never changes for this wrapper.
     */
    private long createTime;

    public FullScreenAdImpl(StyleAdEntity adEntity) {
        this.adEntity = adEntity;
        // Stamped at construction; getKey depends on it.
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
        // The creation time is appended so two wrappers of the same entity get different keys.
        return adEntity.mUniqueKey + createTime;
    }

    @Override
    public StyleAdEntity getEntity() {
        return adEntity;
    }
}
