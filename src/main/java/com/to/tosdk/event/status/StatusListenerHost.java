/*
 * An ad item whose status can be added, removed or changed, with a listener type that receives
 * each of those events.
 */
package com.to.tosdk.event.status;

import com.to.tosdk.ad.AdItem;

public interface StatusListenerHost extends AdItem {

    interface StatusListener extends AdItem.AdEventListener<StatusListenerHost> {

        void onStatusAdded(StatusListenerHost sender);

        void onStatusRemoved(StatusListenerHost sender);

        void onStatusChanged(StatusListenerHost sender);
    }
}
