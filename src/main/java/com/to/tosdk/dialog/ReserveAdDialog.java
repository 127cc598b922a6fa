package com.to.tosdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.codec.CoinRequester;
import com.to.base.codec.CoinTaskType;
import com.to.base.codec.HttpCallback;
import com.to.base.ui.BaseDialogFragment;
import com.to.base.util.CommonUtil;
import com.to.base.util.ImageLoader;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.item.AdItem;
import com.to.tosdk.ad.report.EventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One ready reserve ad of the list: its action installs the downloaded APK or, once installed,
 * opens the app and claims the ad's coins. The claim's result goes to
 * EventDispatcher's task listeners (the list), as (ad, scene, CoinTaskType ordinal).
 */
public class ReserveAdDialog extends BaseDialogFragment implements View.OnClickListener {

    private AdItem ad;

    public static void show(Activity activity, AdItem ad) {
        ReserveAdDialog dialog = new ReserveAdDialog();
        dialog.ad = ad;
        // The activity must be an AppCompatActivity; the cast throws for any other.
        dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_ad_dialog_reserve;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ImageLoader().displayRounded(findView(R.id.iv_ad_icon), ad.getIconUrl());
        ((TextView) findView(R.id.tv_ad_title)).setText(ad.getTitle());
        ((TextView) findView(R.id.tv_ad_coin)).setText("+" + ad.getCoins() + CoinConfig.coinText);
        ((TextView) findView(R.id.tv_ad_action)).setText(ad.getState() == AdState.AD_STATE_INSTALLED
                ? R.string.to_coin_download_dialog_active_action : R.string.to_coin_download_dialog_install_action);
        findView(R.id.tv_ad_action).setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses. The action first installs, or opens and claims.
        if (v.getId() == R.id.tv_ad_action) {
            if (ad.getState() == AdState.AD_STATE_INSTALLED) {
                ad.open(getActivity());
                // Each open tap sends a claim with a fresh UUID.
                claimCoins(ad);
            } else {
                // Any state but installed installs from the item's file path.
                CommonUtil.installApk(getActivity(), ad.getFilePath());
            }
        }
        // The dialog closes right after the tap, before the claim's answer comes back.
        dismiss();
    }

    /**
     * Static, so the callback holds only the ad and never the dismissed dialog.
     */
    private static void claimCoins(final AdItem ad) {
        // The listeners get the task type as CoinTaskType's ordinal, not the enum.
        final int taskType = CoinTaskType.APP_OPEN.ordinal();
        // The ad's position is passed both as the request's first argument and as the scene the
        // listeners get.
        CoinRequester.request(ad.getPosition(), CoinTaskType.APP_OPEN, ad.getCoins(), ToSdkAd.userId,
                UUID.randomUUID().toString(), "", new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            // -1 is the coin server's "all claimed today".
                            if (new JSONObject(responseBody).optInt("code") != -1) {
                                EventDispatcher.notifyTaskSucceeded(ad, ad.getPosition(), taskType);
                                return;
                            }
                        } catch (JSONException ignored) {
                        }
                        onFailure(responseBody);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Also reached from onSuccess for a -1 code or a body that isn't JSON.
                        EventDispatcher.notifyTaskFailed(ad, ad.getPosition(), taskType);
                    }
                });
    }
}
