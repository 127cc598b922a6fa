/*
 * Singleton registry that routes item events to the callback registered for each item. Each notify
 * method looks up the item's entry with findEntry and, when one exists, forwards to the matching
 * AdItemCallback method; unregistered items are skipped silently.
 */
package com.to.tosdk.reserve.item;

import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.ad.registry.AdRegistry;

import java.util.HashMap;

public class AdItemRegistry extends AdRegistry<AdItem, AdItemSource.AdItemCallback> {
    private AdItemRegistry() {
        // Entries are kept in a HashMap keyed by string.
        super(new HashMap<String, AdEntry<AdItem, AdItemSource.AdItemCallback>>());
    }

    public void notifyItemReady(AdItem item) {
        final AdEntry<AdItem, AdItemSource.AdItemCallback> entry = findEntry(item);
        if (entry != null) {
            entry.callback.onItemLoaded(item);
        }
    }

    public void notifyComplete(AdItem item) {
        AdEntry<AdItem, AdItemSource.AdItemCallback> entry = findEntry(item);
        if (entry != null) {
            entry.callback.onComplete();
        }
    }

    public void notifyItemUpdated(AdItem item, int event, int param) {
        AdEntry<AdItem, AdItemSource.AdItemCallback> entry = findEntry(item);
        if (entry != null) {
            entry.callback.onItemUpdated(item, event, param);
        }
    }

    public static AdItemRegistry getInstance() {
        return AdItemRegistry.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final AdItemRegistry INSTANCE = new AdItemRegistry();
    }
}
