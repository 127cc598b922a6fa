// Stand-in for the com.tmsdk SDK class com.tmsdk.module.ad.StyleAdEntity (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.ad;

/**
 * One ad, filled by AdManager from the data file.
 */
public class StyleAdEntity extends BaseAdEntity {

    public AD_TYPE mAdType;
    public String mMainTitle;
    public String mSubTitle;
    public String mPkgName;
    public String mIconUrl;
    public String mDownloadUrl;
    public String mJumpUrl;
    public String mVideoUrl;
    public String mUniqueKey;
    /**
     * The task type (position id) the ad was asked for.
     */
    public int mTaskType;

    /**
     * APP: an app to download and install; H5: a web page.
     */
    public enum AD_TYPE {
        APP, H5
    }
}
