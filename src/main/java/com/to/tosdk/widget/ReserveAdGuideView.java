package com.to.tosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.CommonUtil;
import com.to.base.util.ImageLoader;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.item.AdItem;

/**
 * Offers a ready reserve ad (downloaded earlier, not yet opened) on the coin video screen: its
 * action installs the APK, or opens the app once it is installed.
 */
public class ReserveAdGuideView extends FrameLayout implements View.OnClickListener {

    /**
     * Entity hash of the ad guided last. ReserveAdManager's install receiver also completes this
     * ad, so it stays set after the screen is gone.
     */
    public static int guidedAdHash;

    private ImageView iconView;
    private TextView titleView;
    private TextView actionView;
    private AdItem item;

    public ReserveAdGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.to_reserve_ad_guide_view, this);
        iconView = findViewById(R.id.iv_ad_icon);
        titleView = findViewById(R.id.tv_ad_title);
        actionView = findViewById(R.id.tv_ad_action);
        actionView.setOnClickListener(this);
    }

    public void show(AdItem item, String tag) {
        this.item = item;
        // The tag is set on the item on every show, replacing any earlier one.
        item.setTag(tag);
        // Set on each show and not cleared by reset or release, so the install receiver can still
        // match it after the screen is gone.
        guidedAdHash = item.getEntity().hashCode();
        titleView.setText(item.getTitle());
        // The button text is the configured format string filled with the ad's coin count.
        actionView.setText(String.format(AdConfigManager.getReserveAdButtonText(), item.getCoins()));
        new ImageLoader().displayRounded(iconView, item.getIconUrl());
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // reset hides the view, so taps only come while an item is set.
        if (item.getState() == AdState.AD_STATE_INSTALLED) {
            item.open(getContext());
        } else {
            // Any state but installed installs the APK from the item's file path.
            CommonUtil.installApk(getContext(), item.getFilePath());
        }
    }

    public void reset() {
        item = null;
        setVisibility(GONE);
    }

    public void release() {
        reset();
        // Unlike reset, this also drops the click listener.
        actionView.setOnClickListener(null);
    }
}
