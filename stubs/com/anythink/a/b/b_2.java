/* Stand-in for the com.anythink SDK's banner view under the obfuscated name the game uses (an ad service, not
   rebuilt): a() loads the unit groups of the placement's setting in order through their BannerAdapter until one
   loads, then shows that adapter's view inside itself; its shows, clicks and closes go to the listener. */
package com.anythink.a.b;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.banner.adapter.BannerAdapter;
import com.anythink.banner.adapter.BannerAdapterListener;
import com.anythink.banner.api.BannerInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdErrorFactory;
import com.anythink.core.api.AdInfo;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.base.SdkContext;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.setting.PlacementSetting;
import com.anythink.core.setting.PlacementSettingManager;

import java.util.List;
import java.util.UUID;

public class b_2 extends FrameLayout {
    private String unitId;
    private a_2 listener;
    private String requestId;
    private List<PlacementSetting.UnitGroupInfo> waterfall;
    private int next;
    private AdError lastError;

    private final BannerAdapterListener adapterListener = new BannerAdapterListener() {
        @Override
        public void onBannerAdLoaded(BannerAdapter adapter) {
            removeAllViews();
            addView(adapter.getBannerView());
            if (listener != null) {
                listener.a();
            }
        }

        @Override
        public void onBannerAdLoadFailed(BannerAdapter adapter, AdError error) {
            lastError = error;
            loadNext();
        }

        @Override
        public void onBannerAdShown(BannerAdapter adapter) {
            if (listener != null) {
                listener.b(AdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onBannerAdClicked(BannerAdapter adapter) {
            if (listener != null) {
                listener.a(AdInfo.fromAdapter(adapter));
            }
        }

        @Override
        public void onBannerAdClosed(BannerAdapter adapter) {
            removeAllViews();
            if (listener != null) {
                listener.c(AdInfo.fromAdapter(adapter));
            }
        }
    };

    public b_2(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Loads on the main thread after this call returns, so a listener set right after it hears the outcome. */
    public void a() {
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PlacementSetting setting = PlacementSettingManager.getInstance(getContext()).getSetting(unitId);
                requestId = UUID.randomUUID().toString();
                waterfall = setting != null ? setting.getUnitGroups() : null;
                next = 0;
                lastError = setting != null ? null : AdErrorFactory.create("4002", "", "No setting for placement " + unitId);
                loadNext();
            }
        });
    }

    private void loadNext() {
        if (waterfall == null || next >= waterfall.size()) {
            if (listener != null) {
                listener.a(lastError != null ? lastError : AdErrorFactory.create("4001", "", "No fill"));
            }
            return;
        }
        PlacementSetting.UnitGroupInfo info = waterfall.get(next++);
        BannerAdapter adapter;
        try {
            adapter = (BannerAdapter) BaseAdAdapter.create(info, new TrackingInfo(unitId, requestId));
        } catch (ReflectiveOperationException | ClassCastException e) {
            lastError = AdErrorFactory.create("2002", "", "No adapter " + info.adapterClass);
            loadNext();
            return;
        }
        adapter.loadBannerAd(new BannerInfo(), getContext(), PlacementSetting.buildServerExtras(unitId, info, ""), null, adapterListener);
    }
}
