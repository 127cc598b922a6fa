package com.to.tosdk.ad.item;

import android.content.Context;

import com.to.tosdk.ad.AdState;

/**
 * 通用广告条目
 *
 */
public interface AdItem extends com.to.tosdk.ad.AdItem {

    /**
     * 开始下载
     *
     * @param context 上下文
     */
    void startDownload(Context context);

    /**
     * 启动应用
     */
    void open(Context context);

    /**
     * Free-form label; the item itself never reads it.
     */
    void setTag(String tag);

    String getTag();

    /**
     * Implementations may also reorder the shared ready list.
     */
    void refresh();

    void setState(AdState state);

    AdState getState();

    int getCoins();

    boolean isEnabled();

    int getPosition();

    /**
     * 获取下载文件路径
     *
     * @return 下载文件路径
     */
    String getFilePath();

    /**
     * The DownloadManager id of the download, set once at construction; getUpdateTime is the value
     * that changes.
     */
    long getDownloadId();

    /**
     * 获取广告最后一次刷新时间
     */
    long getUpdateTime();
}
