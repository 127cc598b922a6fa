/* Stand-in for the com.anythink SDK's cache entry (an ad service, not rebuilt): one loaded adapter of a placement. */
package com.anythink.core.common.entity;

import com.anythink.core.common.base.BaseAdAdapter;

public class CacheAd {
    private final BaseAdAdapter adapter;
    private int showCount;

    public CacheAd(BaseAdAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdAdapter getAdapter() {
        return adapter;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
