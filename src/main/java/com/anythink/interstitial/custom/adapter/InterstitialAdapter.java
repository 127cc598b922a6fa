/*
 * Base for network interstitial adapters. Subclasses load, show, and respond to pause and resume,
 * while the base keeps one load listener c and one impression listener d. The clear methods reset
 * each field to null.
 */
package com.anythink.interstitial.custom.adapter;

import android.content.Context;

import com.anythink.core.api.AdSourceConfig;
import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.interstitial.adapter2.ImpressionListener;
import com.anythink.interstitial.adapter2.LoadListener;

import java.util.Map;

public abstract class InterstitialAdapter extends BaseAdAdapter {
    public ImpressionListener d;
    public LoadListener c;

    public abstract void loadInterstitialAd(Context context, Map<String, Object> map, AdSourceConfig config, LoadListener loadListener);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void show(Context context);

    public void setCustomInterstitialEventListener(ImpressionListener listener) {
        this.d = listener;
    }

    public void clearLoadListener() {
        this.c = null;
    }

    public void clearImpressionListener() {
        this.d = null;
    }
}
