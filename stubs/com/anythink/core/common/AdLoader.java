/* Stand-in for the com.anythink SDK's load request base (an ad service, not rebuilt): it runs the waterfall of the
   placement's unit groups in order until one loads, caches the loaded adapter in the placement's manager and then
   notifies once; after the last failure it notifies the last error. */
package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdErrorFactory;
import com.anythink.core.api.AdSourceConfig;
import com.anythink.core.api.ApiLogger;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.setting.PlacementSetting;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class AdLoader {
    protected Map<Integer, AdSourceConfig> adSourceConfigs;
    protected WeakReference<Context> contextRef;
    /** Set once the request has notified its outcome. */
    protected boolean finished;
    private boolean loadMore;
    private String placementId;
    private String requestId;
    private List<PlacementSetting.UnitGroupInfo> waterfall;
    private int next;
    private BaseAdAdapter current;
    private AdError lastError;

    public AdLoader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void setLoadExtra(Map<Integer, AdSourceConfig> loadExtra) {
        adSourceConfigs = loadExtra;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    protected void startRequest(String placementId, String requestId, PlacementSetting setting, List<PlacementSetting.UnitGroupInfo> waterfall) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.waterfall = waterfall;
        ApiLogger.log(placementId, "", "request " + requestId, loadMore ? "load more" : "load", waterfall.size() + " unit groups");
        loadNext();
    }

    /** A unit group with a load timeout loads through the manager's count-down task, one without directly. */
    private void loadNext() {
        if (next >= waterfall.size()) {
            notifyLoadFailed(lastError != null ? lastError : AdErrorFactory.create("4001", "", "No fill"));
            finished = true;
            return;
        }
        PlacementSetting.UnitGroupInfo info = waterfall.get(next++);
        try {
            current = BaseAdAdapter.create(info, new TrackingInfo(placementId, requestId));
        } catch (ReflectiveOperationException | ClassCastException e) {
            current = null;
            onAdapterLoadFailed(null, AdErrorFactory.create("2002", "", "No adapter " + info.adapterClass));
            return;
        }
        AdManager manager = AdManager.getManager(placementId);
        if (info.getLoadTimeout() > 0 && manager != null) {
            manager.loadWithTask(this, current);
        } else {
            loadAdapter(current, info, PlacementSetting.buildServerExtras(placementId, info, ""));
        }
    }

    public abstract void loadAdapter(BaseAdAdapter adapter, PlacementSetting.UnitGroupInfo info, Map<String, Object> serverExtras);

    public abstract void notifyLoaded();

    public abstract void notifyLoadFailed(AdError error);

    public void onAdapterLoaded(BaseAdAdapter adapter) {
        adapter.getTrackingInfo().setLoadTime(System.currentTimeMillis());
        AdManager manager = AdManager.getManager(placementId);
        if (manager != null) {
            manager.cache(adapter);
        }
        notifyLoaded();
        finished = true;
    }

    public void onAdapterLoadSkipped(BaseAdAdapter adapter, List list) {
        if (adapter == current && !finished) {
            loadNext();
        }
    }

    public void onAdapterLoadFailed(BaseAdAdapter adapter, AdError error) {
        lastError = error;
        if (adapter == current && !finished) {
            loadNext();
        }
    }
}
