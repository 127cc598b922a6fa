/*
 * Receives the outcome of a native feed ad load: an error or the wrapped native ad.
 */
package com.to.adsdk.callback;

import com.to.adsdk.nativewrap.NativeAdWrap;
import com.to.ad.ErrorInfo;

/**
 * 广告加载回调(原生信息流)
 *
 */
public abstract class LoadCallback {

    public abstract void onError(ErrorInfo error);

    /**
     * 返回原生广告信息
     */
    public abstract void onSuccess(NativeAdWrap nativeAdWrap);

}
