/*
 * Process-wide registry that routes full-screen ad events to the listener registered for each ad.
 * Every notify method looks up the entry with findEntry and does nothing when the ad has no entry,
 * so events for unregistered ads are dropped without error.
 */
package com.to.tosdk.ad.fullscreen.callback;

import com.to.tosdk.ad.fullscreen.callback.FullScreenAdCallbacks.FullScreenAdListener;
import com.to.tosdk.ad.fullscreen.FullScreenAd;
import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.ad.registry.AdRegistry;

import java.util.HashMap;

/**
 * 视频广告管理类
 *
 */
public class FullScreenAdManager extends AdRegistry<FullScreenAd, FullScreenAdListener> {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final FullScreenAdManager INSTANCE = new FullScreenAdManager();
    }

    public static FullScreenAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to reach the registry, which is backed by a HashMap.
     */
    private FullScreenAdManager() {
        super(new HashMap<>());
    }

    /**
     * Unlike the other callbacks, onReady receives no ad.
     */
    public void notifyReady(FullScreenAd adItem) {
        AdEntry<FullScreenAd, FullScreenAdListener> adEntry = findEntry(adItem);
        if (adEntry != null) {
            adEntry.callback.onReady();
        }
    }

    public void notifyShow(FullScreenAd adItem) {
        AdEntry<FullScreenAd, FullScreenAdListener> adEntry = findEntry(adItem);
        if (adEntry != null) {
            adEntry.callback.onShow(adItem);
        }
    }

    public void notifyClose(FullScreenAd adItem) {
        AdEntry<FullScreenAd, FullScreenAdListener> adEntry = findEntry(adItem);
        if (adEntry != null) {
            adEntry.callback.onClose(adItem);
        }
    }


    /**
     * The screen's form when the user leaves it: the listener hears onClose.
     */
    public void notifyScreenLeft(FullScreenAd adItem) {
        notifyClose(adItem);
    }

    /**
     * The try-play step is done; the listener has no callback of its own for it and hears
     * onActivate.
     */
    public void notifyTryPlayComplete(FullScreenAd adItem) {
        notifyActivate(adItem);
    }

    /**
     * score and extra are passed to the listener unchanged.
     */
    public void notifyReward(FullScreenAd adItem, int score, int extra) {
        AdEntry<FullScreenAd, FullScreenAdListener> adEntry = findEntry(adItem);
        if (adEntry != null) {
            adEntry.callback.onReward(adItem, score, extra);
        }
    }

}
