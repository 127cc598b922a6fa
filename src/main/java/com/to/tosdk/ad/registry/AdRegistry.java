/*
 * Keeps ads with their event listeners in a map supplied by the subclass, keyed by each ad's
 * getKey. Callers register an entry, then forward events through the notify methods. Each notify
 * method finds the entry by key and calls the matching listener method with the stored ad; null or
 * unknown ads are ignored. unregister removes an entry by key.
 */
package com.to.tosdk.ad.registry;

import com.to.base.util.Logger;
import com.to.tosdk.ad.AdItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class AdRegistry<Ad extends AdItem, Callback extends AdItem.AdEventListener> {

    private Map<String, AdEntry<Ad, Callback>> entries;

    /**
     * The supplied map is used as is, and the registry adds no locking of its own.
     */
    protected AdRegistry(Map<String, AdEntry<Ad, Callback>> advRegistry) {
        this.entries = advRegistry;
    }

    /**
     * 注册广告
     */
    public void register(AdEntry<Ad, Callback> entry) {
        Logger.debug("ToSdkAd", "注册广告-广告hashCode:"+entry.ad.getKey());
        // Registering a second entry with the same key replaces the first.
        entries.put(entry.ad.getKey(), entry);
    }

    /**
     * 取消注册
     */
    public void unregister(Ad ad) {
        entries.remove(ad.getKey());
    }

    public void notifyShow(Ad ad) {
        AdEntry<Ad, Callback> entry = findEntry(ad);
        if (entry != null) {
            // The listener receives the registered ad instance, which may be a different object
            // from the argument but shares its key.
            entry.callback.onShow(entry.ad);
            Logger.debug("ToSdkAd", "广告展示回调-广告key:"+ad.getKey());
        }
    }

    public void notifyClick(Ad ad) {
        AdEntry<Ad, Callback> entry = findEntry(ad);
        if (entry != null) {
            entry.callback.onClick(entry.ad);
            Logger.debug("ToSdkAd", "广告点击回调-广告key:"+ad.getKey());
        }
    }

    public void notifyInstall(Ad ad) {
        AdEntry<Ad, Callback> entry = findEntry(ad);
        if (entry != null) {
            entry.callback.onInstall(entry.ad);
            Logger.debug("ToSdkAd", "广告安装完成回调-广告key:"+ad.getKey());
        }
    }

    public void notifyActivate(Ad ad) {
        AdEntry<Ad, Callback> entry = findEntry(ad);
        if (entry != null) {
            entry.callback.onActivate(entry.ad);
            Logger.debug("ToSdkAd", "广告激活回调广告key:"+ad.getKey());
        }
    }

    /**
     * Scans every entry and compares keys instead of doing a direct map lookup, so the cost grows
     * with the number of registered ads. Returns null for a null ad or when no key matches.
     */
    protected AdEntry<Ad, Callback> findEntry(Ad adElement) {
        if (adElement == null) {
            return null;
        }

        Collection<String> set = entries.keySet();
        Iterator<String> iterator = set.iterator();

        while (iterator.hasNext()) {
            String mapKey = iterator.next();
            AdEntry<Ad, Callback> entry = entries.get(mapKey);
            if (entry.ad.getKey().equals(adElement.getKey())) {
                return entry;
            }
        }
        return null;
    }

    public void notifyDownloadStart(Ad ad, long downloadId) {
        AdEntry<Ad, Callback> entry = findEntry(ad);
        if (entry != null) {
            entry.callback.onDownloadStart(entry.ad, downloadId);
            Logger.debug("ToSdkAd", "广告下载开始回调-广告key:"+ad.getKey());
        }
    }

    /**
     * Like the other notify methods, this passes the stored ad to the listener, here together with
     * the caller's path and download id.
     */
    public void notifyDownloadComplete(Ad ad, String path, long downloadId) {
        AdEntry<Ad, Callback> entry = findEntry(ad);
        if (entry != null) {
            entry.callback.onDownloadComplete(entry.ad, path, downloadId);
            Logger.debug("ToSdkAd", "广告下载完成回调-广告key:"+ad.getKey());
        }
    }
}
