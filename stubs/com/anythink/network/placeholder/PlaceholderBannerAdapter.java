/* Stand-in for an ad network's banner adapter (an ad network, not rebuilt). A unit group names it in the placement
   setting. It loads at once a plain strip: shown once it is on screen, a click on it reports a click, its close
   control closes it. */
package com.anythink.network.placeholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.banner.adapter.BannerAdapter;
import com.anythink.banner.adapter.BannerAdapterListener;
import com.anythink.banner.api.BannerInfo;
import com.anythink.core.api.AdSourceConfig;

import java.util.Map;

public class PlaceholderBannerAdapter extends BannerAdapter {
    private View bannerView;

    @Override
    public void loadBannerAd(BannerInfo info, Context context, Map<String, Object> serverExtra, AdSourceConfig config, final BannerAdapterListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout strip = new LinearLayout(context);
        strip.setBackgroundColor(0xFFFFC107);
        strip.setLayoutParams(new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
        TextView label = new TextView(context);
        label.setText("Ad " + serverExtra.get("unit_id"));
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerAdClicked(PlaceholderBannerAdapter.this);
            }
        });
        strip.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        Button close = new Button(context);
        close.setText("X");
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBannerAdClosed(PlaceholderBannerAdapter.this);
            }
        });
        strip.addView(close);
        strip.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onBannerAdShown(PlaceholderBannerAdapter.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        bannerView = strip;
        listener.onBannerAdLoaded(this);
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }
}
