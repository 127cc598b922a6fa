/*
 * Receives one download's lifecycle events, keyed by download id, with the ad item and, on finish,
 * the saved file path.
 */
package com.to.tosdk.download;

import com.to.tosdk.ad.AdItem;

public interface DownloadListener {
    void onStart(long id, AdItem itemInfo);
    void onProgress(long id, float progress, AdItem itemInfo);
    void onFinish(long id, AdItem itemInfo, String path);
    void onInstalled(AdItem itemInfo);
    void onFailed (long id, AdItem itemInfo);
}
