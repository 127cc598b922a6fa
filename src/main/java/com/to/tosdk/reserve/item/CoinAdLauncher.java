/*
 * Prepares a list of ad items for the coin download screen and opens it. launch registers each
 * item that has an entity with the given callback and loads it, then starts
 * ToCoinDownloadNewActivity with this launcher as the item source.
 */
package com.to.tosdk.reserve.item;

import android.app.Activity;

import com.to.base.util.Logger;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.activity.callback.StyleAdController;
import com.to.tosdk.activity.view.coin_download.ToCoinDownloadNewActivity;
import com.to.tosdk.ad.report.ReserveAdManager;

import java.util.List;

public class CoinAdLauncher implements AdItemSource {

    private List<AdItem> items;

    public CoinAdLauncher(List<AdItem> items) {
        this.items = items;
    }

    @Override
    public List<AdItem> getItems() {
        return items;
    }

    public void launch(Activity activity, int coin, int extra, AdItemCallback callback, boolean cancellable) {
        // A non-positive coin amount logs an error and returns before any item is registered or
        // the screen opens.
        if (coin <= 0) {
            Logger.error("ToSdkAd", "请输入正确的金币参数");
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            AdItem item = items.get(i);
            if (item.getEntity() != null) {
                AdEntry<AdItem, AdItemCallback> entry = new AdEntry<>(item, callback);
                AdItemRegistry.getInstance().register(entry);

                // A fresh item gets a new StyleAdController with request type 6 and the given coin
                // amount. An item already loaded keeps its controller, takes the state of a
                // pending record for the same entity object, and reloads with its stored getDelay
                // value.
                if (item.getLoader() == null) {
                    item.load(new StyleAdController(activity, item.getEntity(), getRequestType(), false), coin, false);
                } else {
                    AdState record = takeMatchingRecord(item);
                    if (record != null) {
                        item.setState(record);
                    }
                    item.load(item.getLoader(), item.getDelay(), false);
                }
            }
        }
        ToCoinDownloadNewActivity.start(activity, this, cancellable ,extra);
    }

    /**
     * Matches on entity identity; the matched record is removed from the pending list, so its
     * state is restored only once. Returns null when no record matches.
     */
    private AdState takeMatchingRecord(AdItem item) {
        com.to.tosdk.ad.item.AdItem picked = null;
        List<com.to.tosdk.ad.item.AdItem> pendingCoin = ReserveAdManager.getInstance().getPendingList();
        for (com.to.tosdk.ad.item.AdItem record : pendingCoin) {
            if (record.getEntity() != null && record.getEntity() != null && item.getEntity() == record.getEntity()) {
                picked = record;
                break;
            }
        }
        if (picked != null) {
            ReserveAdManager.getInstance().removePending(picked);
            return picked.getState();
        }
        return null;
    }

    private int getRequestType() {
        return 6;
    }
}
