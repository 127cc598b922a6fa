/*
 * Process-wide singleton registry, backed by a HashMap, that delivers status added, removed and
 * changed events for a StatusListenerHost. Each event goes to the one callback stored in that
 * host's entry.
 */
package com.to.tosdk.event.status;

import com.to.tosdk.ad.registry.AdEntry;
import com.to.tosdk.ad.registry.AdRegistry;

import java.util.HashMap;

public class StatusNotifier extends AdRegistry<StatusListenerHost, StatusListenerHost.StatusListener> {
    private StatusNotifier() {
        super(new HashMap<>());
    }
    public static StatusNotifier getInstance() {
        return StatusNotifierHolder.instance;
    }

    /**
     * Built once, lazily, when getInstance first loads this holder class.
     */
    private static final class StatusNotifierHolder {
        private static final StatusNotifier instance = new StatusNotifier();
    }

    /**
     * If findEntry gives null for the sender, the event is dropped without error; the same holds
     * for the other two fire methods.
     */
    public void fireStatusRemoved(StatusListenerHost sender) {
        AdEntry<StatusListenerHost, StatusListenerHost.StatusListener> entry = findEntry(sender);
        if (entry != null) {
            entry.callback.onStatusRemoved(sender);
        }
    }

    public void fireStatusChanged(StatusListenerHost sender) {
        AdEntry<StatusListenerHost, StatusListenerHost.StatusListener> entry = findEntry(sender);
        if (entry != null) {
            entry.callback.onStatusChanged(sender);
        }
    }

    public void fireStatusAdded(StatusListenerHost sender) {
        AdEntry<StatusListenerHost, StatusListenerHost.StatusListener> entry = findEntry(sender);
        if (entry != null) {
            entry.callback.onStatusAdded(sender);
        }
    }
}
