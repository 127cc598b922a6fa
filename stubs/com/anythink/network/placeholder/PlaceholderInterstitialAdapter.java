/* Stand-in for an ad network's interstitial adapter (an ad network, not rebuilt). A unit group names it in the
   placement setting. It loads at once and shows a plain full-screen placeholder over the Activity: a click on the
   placeholder reports a click, its close control closes it. */
package com.anythink.network.placeholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.AdErrorFactory;
import com.anythink.core.api.AdSourceConfig;
import com.anythink.interstitial.adapter2.LoadListener;
import com.anythink.interstitial.custom.adapter.InterstitialAdapter;

import java.util.Map;

public class PlaceholderInterstitialAdapter extends InterstitialAdapter {
    private Object unitId;

    @Override
    public void loadInterstitialAd(Context context, Map<String, Object> serverExtra, AdSourceConfig config, LoadListener loadListener) {
        c = loadListener;
        unitId = serverExtra.get("unit_id");
        c.onInterstitialAdLoaded(this);
    }

    @Override
    public void show(Context context) {
        Activity host = context instanceof Activity ? (Activity) context : activity;
        if (host == null) {
            if (d != null) {
                d.onInterstitialAdShowFailed(this, AdErrorFactory.create("4003", "", "No Activity to show on"));
            }
            return;
        }
        final FrameLayout placeholder = new FrameLayout(host);
        placeholder.setBackgroundColor(0xF0303F9F);
        TextView label = new TextView(host);
        label.setText("Ad " + unitId);
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (d != null) {
                    d.onInterstitialAdClick(PlaceholderInterstitialAdapter.this);
                }
            }
        });
        placeholder.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(host);
        close.setText("Close");
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                if (d != null) {
                    d.onInterstitialAdClose(PlaceholderInterstitialAdapter.this);
                }
            }
        });
        placeholder.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        host.addContentView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (d != null) {
            d.onInterstitialAdShow(this);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
