/* Stand-in for the com.anythink SDK's unit group load task (an ad service, not rebuilt): a count-down over the unit
   group's load timeout; the first of load outcome and time-out is handed back to the request that started it. */
package com.anythink.core.common;

import android.content.Context;
import android.os.CountDownTimer;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdErrorFactory;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.setting.PlacementSetting;

import java.util.List;

public abstract class AdLoadTask extends CountDownTimer {
    protected TrackingInfo trackingInfo;
    private final PlacementSetting.UnitGroupInfo info;
    private AdLoader request;
    private BaseAdAdapter adapter;
    private boolean done;

    public AdLoadTask(long millisInFuture, long countDownInterval, PlacementSetting.UnitGroupInfo info, TrackingInfo trackingInfo) {
        super(millisInFuture, countDownInterval);
        this.info = info;
        this.trackingInfo = trackingInfo;
    }

    protected abstract void startAdapterLoad(Context context, long startTime, BaseAdAdapter adapter);

    void load(Context context, AdLoader request, BaseAdAdapter adapter) {
        this.request = request;
        this.adapter = adapter;
        startAdapterLoad(context, System.currentTimeMillis(), adapter);
    }

    public void onAdLoaded(long startTime, BaseAdAdapter adapter) {
        if (end()) {
            request.onAdapterLoaded(adapter);
        }
    }

    public void onAdLoadSkipped(Context context, long startTime, BaseAdAdapter adapter, List list) {
        if (end()) {
            request.onAdapterLoadSkipped(adapter, list);
        }
    }

    public void onAdLoadFailed(long startTime, BaseAdAdapter adapter, AdError error) {
        if (end()) {
            request.onAdapterLoadFailed(adapter, error);
        }
    }

    @Override
    public void onFinish() {
        onAdLoadFailed(0, adapter, AdErrorFactory.create("2001", "", "Load timeout of ad source " + info.adSourceId));
    }

    private boolean end() {
        cancel();
        boolean first = !done;
        done = true;
        return first;
    }
}
