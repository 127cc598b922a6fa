/*
 * Holds one ad placement request: its size, its channel, a trace id created once per slot, and a
 * queue of config items fetched for the channel at build time. build takes the first item as
 * current, and loadNext then steps through the rest. The getters for app id, ad type and ad id
 * always read the current item, so their values change as loaders fall back.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.to.base.config.AdConfigHelper;
import com.to.base.config.SdkInfo;
import com.to.base.model.AdConfigItem;
import com.to.tosdk.AdDotLogger;

import java.util.LinkedList;

/**
 * <p>
 * Description: 对应配置广告位
 */

public class AdSlot {

    /**
     * The id of placement to which the ad belongs
     * AdSlot.AdSlotBuilder构造
     */
    private String placementId;

    private int width;

    private int height;

    private boolean autoRefresh;

    private String channel;

    /**
     * 是否已关闭
     */
    private boolean closed;
    /**
     * 跟踪id，用来上报事件
     */
    private String traceId;

    /**
     * Placement list of ad
     */
    private LinkedList<AdConfigItem> adQueue;
    /**
     * 当前使用的广告配置项
     */
    private AdConfigItem currentItem;
    /**
     * 标记当前是否有正在加载的广告内容
     */
    private boolean loading;


    public AdSlot() {
        // One token per slot, so every attempt on every config item reports under the same trace
        // id.
        traceId = AdDotLogger.generateRandomToken();
    }


    /**
     * 轮询取出下一个配置内容
     *
     * @return 是否取到新的配置
     */
    private boolean pollNext() {
        if (adQueue == null || adQueue.isEmpty()) {
            return false;
        }
        // poll removes the item from the list that getAdConfigs returned, so each item is tried
        // once; a null element leaves currentItem as it was and returns false.
        AdConfigItem nextItem = adQueue.poll();
        if (nextItem != null) {
            currentItem = nextItem;
            return true;
        }
        return false;
    }

    private void reset() {
        loading = false;
        // Called only from build: it takes the first item without marking the slot as loading.
        pollNext();
    }


    /**
     * 用于轮询加载下一个配置
     *
     * @return 是否取到新的配置
     */
    public boolean loadNext() {
        if (isClosed()) {
            return false;
        }

        // Example: with a queue of A and B, build makes A current; the first loadNext makes B
        // current and returns true, and the second returns false with B still current.
        boolean enableNext = pollNext();
        if (enableNext) {
            //标记为加载中
            loading = true;
        }
        return enableNext;
    }


    //region get and set


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isClosed() {
        return closed;
    }


    public String getPlacementId() {
        return placementId;
    }

    public String getTraceId() {
        return traceId;
    }


    public String getChannel() {
        return channel;
    }

    /**
     * 返回当前配置项的应用ID，没有则为空串
     * @return
     */
    public String getAppId() {
        return currentItem == null ? "" : currentItem.getAppId();
    }

    /**
     * 返回当前配置项的描述，没有则为空串
     * @return
     */
    public String getDesc() {
        return currentItem == null ? "" : currentItem.getDesc();
    }

    /**
     * 返回当前配置项的广告平台类型，没有则为空串
     * @return
     */
    public String getAdType() {
        return currentItem !=null ? currentItem.getAdType() : "";
    }

    /**
     * 返回当前配置项的广告位ID，首日与否取不同配置，没有则为空串
     * @return
     */
    public String getAdId() {
        if(currentItem != null){
            // Example: with only adId set, that is returned; with only the first-day id set, that
            // one is returned; with both set, SdkInfo.isWithinFirstDay picks; with neither set,
            // getAdId's value is returned.
            if(TextUtils.isEmpty(currentItem.getFirstDayAdId())){
                return currentItem.getAdId();
            } else if (TextUtils.isEmpty(currentItem.getAdId())){
                return currentItem.getFirstDayAdId();
            }
            else {
                return SdkInfo.isWithinFirstDay() ? currentItem.getFirstDayAdId() : currentItem.getAdId();
            }
        } else {
            return "";
        }
    }


    //endregion


    public static class AdSlotBuilder {

        private int width;

        private int height;

        private boolean autoRefresh;

        private boolean closed;

        private String placementId;
        private String channel;


        public AdSlotBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdSlotBuilder setHeight(int height) {
            this.height = height;
            return this;
        }


        public AdSlotBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }


        public AdSlotBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AdSlot build() {
            AdSlot adSlot = new AdSlot();
            adSlot.width = this.width;
            adSlot.height = this.height;
            adSlot.autoRefresh = this.autoRefresh;
            adSlot.closed = this.closed;

            adSlot.placementId = this.placementId;
            adSlot.channel = this.channel;

            // Fetched after channel is copied; a null or empty list leaves no current item, so
            // getAdType returns an empty string and AdManager finds no loader.
            adSlot.adQueue = AdConfigHelper.getInstance().getAdConfigs(channel);


            adSlot.reset();

            return adSlot;
        }

    }


}
