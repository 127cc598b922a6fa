package com.to.adsdk.loader;

/**
 * 广告加载器基类
 *
 */
public abstract class AdLoaderBase implements AdLoader {
}
