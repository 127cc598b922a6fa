/*
 * Callbacks reporting success or failure of an ad item's coin task.
 */
package com.to.tosdk.ad.report;

import com.to.tosdk.ad.AdItem;

public interface CoinTaskListener {

    void onTaskSucceeded(AdItem item, int requestType, int eventType);

    void onTaskFailed(AdItem item, int requestType, int eventType);
}
