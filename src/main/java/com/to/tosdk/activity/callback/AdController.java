/*
 * Defines how a caller drives one ad entity through display, click, APK download, install and app
 * launch, and how it saves and restores the download id and AdState. Listener reports download
 * progress, completion, failure and install outcomes back to the caller.
 */
package com.to.tosdk.activity.callback;

import com.tmsdk.module.ad.BaseAdEntity;
import com.to.tosdk.ad.AdState;

public interface AdController<AD extends BaseAdEntity> {
    void release();

    void reportAd(AD entity);

    void showAd(AD entity);

    void clickAd(AD entity);

    boolean startDownload(AD entity);

    void install(AD entity);

    void openApp(AD entity);

    void setListener(AdController.Listener listener);

    AdState getState();

    /**
     * Lets a caller put back a state and download id it saved earlier without repeating the
     * download.
     */
    void restoreState(long downloadId, AdState adState);

    long getDownloadId();

    String getFilePath();

    interface Listener<AD extends BaseAdEntity> {
        void onDownloadProgress(long id, AD entity, float progress);

        void onDownloadComplete(long id, AD entity, String targetPath);

        void onDownloadFailed(long id, AD entity);

        void onInstalled(AD entity);

        void onDownloadStart(long id, AD entity);

        void onAlreadyInstalled(AD entity);

        /**
         * 已下载的安装包文件存在时回调
         */
        void onApkReady(AD entity);
    }
}
