/*
 * Holds one app-install ad: its StyleAdEntity, display position, download file path and id, coin
 * count and lifecycle state. Text getters read the entity. refresh stamps a new update time and
 * re-sorts ReserveAdManager's ready list. open marks the item activated, launches the app, reports
 * the activation and removes the item from that list.
 */
package com.to.tosdk.ad.item;

import android.content.Context;
import android.content.Intent;

import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.util.CommonUtil;
import com.to.base.util.Logger;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.stats.AdStatCollector;

public class StyleAdItem implements AdItem {

    /**
     * 广告绑定的实体
     */
    private StyleAdEntity adEntity;
    /**
     * 广告状态
     */
    private AdState state;
    /**
     * 当前位置索引
     */
    private int position;
    /**
     * 下载文件路径
     */
    private String filePath;
    /**
     * 下载id
     */
    private long downloadId;
    /**
     * 唯一标识
     */
    private String uniqueKey;
    /**
     * 金币数
     */
    private int coins;
    /**
     * 是否启用
     */
    private boolean enabled;
    /**
     * 广告标签
     */
    private String tag;
    /**
     * 广告最后一次刷新时间
     */
    private long updateTime;

    /**
     * Only the state is set; adEntity stays null, so the getters that read the entity need the
     * other constructor.
     */
    public StyleAdItem(AdState state) {
        this.state = state;
    }

    public StyleAdItem(
            StyleAdEntity adEntity, AdState state, int position, String filePath,
            long downloadId, String uniqueKey, int coins, boolean enabled
    ) {
        this.adEntity     = adEntity;
        this.state        = state;
        this.position     = position;
        this.filePath     = filePath;
        this.downloadId   = downloadId;
        this.uniqueKey    = uniqueKey;
        this.coins        = coins;
        this.enabled      = enabled;
        // The refresh time starts at the creation time.
        this.updateTime   = System.currentTimeMillis();
    }

    @Override
    public String getTitle() {
        return adEntity.mMainTitle;
    }

    @Override
    public void setState(AdState state) {
        this.state = state;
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
        return uniqueKey;
    }

    @Override
    public AdState getState() {
        return state;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public long getDownloadId() {
        return downloadId;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * The time is stamped before sortReady is called, so a sort that reads getUpdateTime sees the
     * new value.
     */
    @Override
    public void refresh() {
        updateTime = System.currentTimeMillis();
        ReserveAdManager.getInstance().sortReady();
    }

    @Override
    public int getCoins() {
        return coins;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        // The state appears as its ordinal, not its name.
        return "\n(" + getTitle() + "#广告状态:" + state.ordinal() + "#更新时间:" + updateTime + ")";
    }

    /**
     * The package launched is getDescription, which returns the entity's mPkgName. If that package
     * has no launch intent, getLaunchIntentForPackage returns null and addFlags throws. The catch
     * logs the error, and the activation report and the stat are skipped, because they run only
     * after startActivity returns.
     */
    private void launchApp(Context context) {
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(getDescription());
            // Needed when context is not an Activity, since starting an activity from another
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // 广告激活上报
            ManagerCreator.getManager(AdManager.class).onAdAppActive(getEntity());
            AdStatCollector.getInstance().recordActive(getPosition());
            Logger.debug("ToSdkAd", "应用广告打开成功上报");
        } catch (Throwable throwable) {
            Logger.error("ToSdkAd", "应用广告打开失败", throwable);
        }
    }

    @Override
    public void startDownload(Context context) {
        CommonUtil.download(context, filePath);
    }

    /**
     * The state becomes activated and the item leaves the ready list even when launching fails,
     * because launchApp catches every error itself.
     */
    @Override
    public void open(Context context) {
        // 更新应用广告状态
        setState(AdState.AD_STATE_ACTIVATED);
        // 启动应用
        launchApp(context);
        // 移出应用广告
        ReserveAdManager.getInstance().removeReady(this);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public StyleAdEntity getEntity() {
        return adEntity;
    }

}
