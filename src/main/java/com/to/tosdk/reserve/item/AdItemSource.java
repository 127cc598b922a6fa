/*
 * Supplies a list of ad items and declares the callback for their load, update and completion
 * events.
 */
package com.to.tosdk.reserve.item;

import java.util.List;

public interface AdItemSource {

    List<AdItem> getItems();

    interface AdItemCallback extends com.to.tosdk.ad.AdItem.AdEventListener<AdItem> {

        void onComplete();

        void onItemLoaded(AdItem item);

        void onItemUpdated(AdItem item, int freshGroup, int staleGroup);
    }
}
