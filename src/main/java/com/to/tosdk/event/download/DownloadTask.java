/*
 * An ad item that runs as a download: start() begins it, and it carries a start time and an
 * AdState payload. Its listener adds progress and finish callbacks.
 */
package com.to.tosdk.event.download;

import com.to.tosdk.ad.AdItem;
import com.to.tosdk.ad.AdState;

public interface DownloadTask extends AdItem {

    interface DownloadTaskListener extends AdEventListener<DownloadTask> {
        void onProgress(float progress);

        void onFinished(DownloadTask sender);
    }

    long getStartTime();

    AdState getPayload();

    void setPayload(AdState payload);

    void start();

    void setStartTime(long time);
}
