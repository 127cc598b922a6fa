/*
 * Marker type for full-screen ads; adds nothing to AdItem.
 */
package com.to.tosdk.ad.fullscreen;

import com.to.tosdk.ad.AdItem;

public interface FullScreenAd extends AdItem {


}
