/* Stand-in for the com.anythink SDK's show records (an ad service, not rebuilt): writes each show to the Android log. */
package com.anythink.core.common;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.entity.CacheAd;

public class ShowRecordManager {
    private static final ShowRecordManager INSTANCE = new ShowRecordManager();

    public static ShowRecordManager getInstance() {
        return INSTANCE;
    }

    public void record(Context context, CacheAd cacheAd) {
        Log.i("anythink", "show " + cacheAd.getShowCount() + ": " + cacheAd.getAdapter().getTrackingInfo());
    }
}
