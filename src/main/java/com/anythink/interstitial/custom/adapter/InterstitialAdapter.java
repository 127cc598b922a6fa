package com.anythink.b.c.a;

import android.content.Context;

import com.anythink.core.b.d;

import java.util.Map;

/**
 * Base for interstitial adapters. Field d holds the listener for show-time events and c holds the
 * load listener; either can be cleared on its own.
 */
public abstract class a_2 extends com.anythink.core.c.a.b_2 {
    public b_2 d;
    public c c;

    public abstract void loadInterstitialAd(Context context, Map<String, Object> map, d config, c loadListener2);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void show(Context context);

    public void setCustomInterstitialEventListener(b_2 listener) {
        this.d = listener;
    }

    public void clearLoadListener() {
        this.c = null;
    }

    public void clearImpressionListener() {
        this.d = null;
    }
}
