package com.to.tosdk.ad;

/**
 * Lifecycle stages of an ad, from no state through download and install to activation.
 */
public enum AdState {
    //没有状态
    AD_STATE_EMPTY,
    //正常
    AD_STATE_NORMAL,
    //下载中
    AD_STATE_DOWNLOADING,
    //下载完成
    AD_STATE_DOWNLOADED,
    //安装完成
    AD_STATE_INSTALLED,
    //激活完成
    AD_STATE_ACTIVATED,
}
