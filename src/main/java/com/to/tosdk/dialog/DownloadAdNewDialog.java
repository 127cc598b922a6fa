package com.to.tosdk.dialog;

import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.codec.CoinRequester;
import com.to.base.codec.CoinTaskType;
import com.to.base.codec.HttpCallback;
import com.to.base.ui.BaseDialogFragment;
import com.to.base.util.ImageLoader;
import com.to.base.util.ToastUtil;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.reserve.item.AdItem;
import com.to.tosdk.reserve.item.AdItemRegistry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One ad of the coin download list: its action downloads, installs and then opens the app through
 * the item's controller. Opening claims the item's coins from the coin server; the
 * listener hears whether the claim went through, and a success shows the "task done" panel.
 */
public class DownloadAdNewDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface CoinCommitListener {
        void onCommitSuccess(AdItem adItem);

        void onCommitFailure(AdItem adItem);
    }

    private AdItem item;
    private CoinCommitListener listener;
    private TextView actionView;

    private final AdController.Listener<StyleAdEntity> stateListener = new AdController.Listener<StyleAdEntity>() {
        @Override
        public void onDownloadProgress(long id, StyleAdEntity entity, float progress) {
            // Progress is a fraction from 0 to 1; the cast truncates, so 0.427 shows "42%".
            actionView.setText((int) (progress * 100) + "%");
        }

        @Override
        public void onDownloadComplete(long id, StyleAdEntity entity, String targetPath) {
            // Back to the state's own label once the download has ended.
            showAction();
        }

        @Override
        public void onDownloadFailed(long id, StyleAdEntity entity) {
            // A failed download shows the state's label again, so the user can tap to retry.
            showAction();
        }

        @Override
        public void onInstalled(StyleAdEntity entity) {
            showAction();
        }

        @Override
        public void onDownloadStart(long id, StyleAdEntity entity) {
        }

        @Override
        public void onAlreadyInstalled(StyleAdEntity entity) {
        }

        @Override
        public void onApkReady(StyleAdEntity entity) {
        }
    };

    public static void showDownloadDialog(AppCompatActivity activity, AdItem item, CoinCommitListener listener) {
        DownloadAdNewDialog dialog = new DownloadAdNewDialog();
        dialog.item = item;
        dialog.listener = listener;
        // The item and listener are set on the fields before show, so onViewCreated can read them.
        dialog.show(activity.getSupportFragmentManager(), false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_ad_dialog_download_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ImageLoader().displayRounded(findView(R.id.iv_ad_icon), item.getIconUrl());
        ((TextView) findView(R.id.tv_ad_title)).setText(item.getTitle());
        ((TextView) findView(R.id.tv_ad_coin)).setText("+" + item.getDelay() + CoinConfig.coinText);
        actionView = findView(R.id.tv_ad_action);
        actionView.setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
        // Added before showAction reads the state, so no change between the two is missed; removed
        // again in onDestroy.
        item.addCallback(stateListener);
        showAction();
    }

    private void showAction() {
        switch (item.getState()) {
            case AD_STATE_DOWNLOADED:
                actionView.setText(R.string.to_coin_download_dialog_install_action);
                break;
            case AD_STATE_INSTALLED:
                actionView.setText(R.string.to_coin_download_dialog_active_action);
                break;
            // The label is left as it is, so the percentage from onDownloadProgress is not
            // overwritten.
            case AD_STATE_DOWNLOADING:
                break;
            default:
                actionView.setText(R.string.to_coin_download_action);
        }
    }

    @Override
    public void onClick(View v) {
        // Every view but the action, such as the close icon, just dismisses.
        if (v.getId() != R.id.tv_ad_action) {
            dismiss();
            return;
        }
        StyleAdEntity entity = item.getEntity();
        // Taps in the downloading state or any other state do nothing, so a second tap can't start
        // a second download.
        switch (item.getState()) {
            case AD_STATE_NORMAL:
                item.getLoader().startDownload(entity);
                break;
            case AD_STATE_DOWNLOADED:
                item.getLoader().install(entity);
                break;
            case AD_STATE_INSTALLED:
                item.getLoader().openApp(entity);
                // Every tap while installed opens the app, notifies activation and sends a new
                // claim with a fresh UUID.
                AdItemRegistry.getInstance().notifyActivate(item);
                commitCoins();
                break;
            default:
                break;
        }
    }

    private void commitCoins() {
        CoinRequester.request(6, CoinTaskType.APP_OPEN, item.getDelay(), ToSdkAd.userId,
                UUID.randomUUID().toString(), "", new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            // -1 is the coin server's "all claimed today".
                            if (new JSONObject(responseBody).optInt("code") != -1) {
                                listener.onCommitSuccess(item);
                                showComplete();
                                return;
                            }
                        } catch (JSONException ignored) {
                        }
                        // Reached for a -1 code or a body that isn't JSON; the body is passed on
                        // as the message.
                        onFailure(responseBody);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed claim shows a toast, tells the listener and closes the dialog.
                        ToastUtil.show(getString(R.string.to_coin_download_failed_title));
                        listener.onCommitFailure(item);
                        dismiss();
                    }
                });
    }

    private void showComplete() {
        // The whole content is replaced by the done panel, so the old action and close handlers go
        // with it.
        ViewGroup root = (ViewGroup) getView();
        root.removeAllViews();
        View.inflate(getActivity(), R.layout.to_ad_dialog_download_new_complete, root);
        ((TextView) findView(R.id.tv_ad_coin)).setText("+" + item.getDelay() + CoinConfig.coinText);
        // The done panel's only action closes the dialog.
        findView(R.id.tv_ad_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Must match addCallback in onViewCreated, or the item keeps calling into a destroyed
        // dialog.
        item.removeCallback(stateListener);
        super.onDestroy();
    }
}
