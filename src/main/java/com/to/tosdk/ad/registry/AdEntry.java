/*
 * Pairs an ad with the listener that AdRegistry notifies about that ad's events.
 */
package com.to.tosdk.ad.registry;

import com.to.tosdk.ad.AdItem;

public class AdEntry<AD extends AdItem, Callback extends AdItem.AdEventListener> {

    // 广告
    public AD ad;
    public Callback callback;

    public AdEntry(AD ad, Callback callback) {
        this.callback = callback;
        this.ad = ad;
    }

}
