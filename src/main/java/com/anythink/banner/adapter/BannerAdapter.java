/*
 * Base for banner network adapters, where each subclass implements loading and reports its outcome
 * through the listener it is given.
 */
package com.anythink.banner.adapter;

import android.content.Context;

import com.anythink.banner.api.BannerInfo;
import com.anythink.banner.base.BannerBaseAdapter;
import com.anythink.core.api.AdSourceConfig;

import java.util.Map;

public abstract class BannerAdapter extends BannerBaseAdapter {
    public abstract void loadBannerAd(BannerInfo info, Context context, Map<String, Object> serverExtra, AdSourceConfig config, BannerAdapterListener listener);

    @Override
    public boolean isAdReady() {
        // Ready exactly when a banner view is present; no other state is checked.
        if (getBannerView() != null) {
            return true;
        }
        return false;
    }
}
