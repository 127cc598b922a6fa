/*
 * Holds back a withdrawal until the user downloads, installs and opens one advertised app. show()
 * stores the WithdrawAdTask in a static field and the amount in the arguments. onCreate builds a
 * StyleAdController for the task's entity and restores any earlier download state, and
 * onViewCreated shows the ad. The callbacks in adCallback redraw the button and forward each step
 * to DownloadTaskManager and EventDispatcher. Opening the app sets rewarded, and the next onResume
 * reports the amount and dismisses. onDestroy hands an unfinished download to ReserveAdManager or
 * saves the state on the task, then clears the static task.
 */
package com.to.tosdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.ui.BaseDialogFragment;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.ImageLoader;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.event.download.DownloadTaskManager;
import com.to.tosdk.ad.download.WithdrawAdTask;
import com.to.tosdk.ad.item.AdItem;
import com.to.tosdk.ad.item.StyleAdItem;
import com.to.tosdk.ad.report.EventDispatcher;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.activity.callback.StyleAdController;
import com.to.tosdk.widget.ProgressButton;
import com.to.tosdk.widget.RipperView;

import java.util.List;

public class UnlockWithDrawDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_AMOUNT = "args_amount";

    /**
     * Static. It is set by show() before the dialog exists and cleared at the end of onDestroy, so
     * one task is held at a time.
     */
    private static WithdrawAdTask withdrawAd;

    /**
     * The pending reserve item with the same entity, if any, found in onCreate. onInstalled
     * removes it from the pending list.
     */
    private AdItem currentAd;

    private AdController<StyleAdEntity> adController;
    private DownloadTaskManager withdrawManager = DownloadTaskManager.getInstance();

    private TextView withdrawTips;
    private String amount;

    /**
     * Set in onAlreadyInstalled when the app is opened, and read in onResume.
     */
    private boolean rewarded = false;

    private ImageView coinIcon;
    private TextView actionView;

    private ProgressButton progressButton;

    private ImageView fingerIcon;
    private FrameLayout fingerLayout;
    private RipperView ripper;
    private ScaleAnimation pulseAnimation;

    /**
     * A main-thread handler that runs installCheckTask.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AdController.Listener<StyleAdEntity> adCallback = new AdController.Listener<StyleAdEntity>() {
        @Override
        public void onInstalled(StyleAdEntity ad) {
            if (currentAd != null) {
                ReserveAdManager.getInstance().removePending(currentAd);
            }
            // The value 100 matters only for the label. The text depends on the controller state,
            // and only the downloading label shows the number.
            updateButtonState(100);
            reportEvent("9000000006");
            withdrawManager.notifyInstall(withdrawAd);
            EventDispatcher.notifyInstalled(withdrawAd);
        }

        @Override
        public void onDownloadStart(long downloadId, StyleAdEntity ad) {
            // The finger hides while downloading and returns in onDownloadComplete, both only when
            // the guide is enabled.
            if (AdConfigManager.isVideoCoinGuideFingerEnabled()) {
                fingerLayout.setVisibility(View.INVISIBLE);
            }
            updateButtonState(0);
            progressButton.setVisibility(View.VISIBLE);
            reportEvent("9000000003");
            withdrawManager.notifyDownloadStart(withdrawAd, downloadId);
            EventDispatcher.notifyDownloadStart(downloadId, withdrawAd);
        }

        @Override
        public void onDownloadProgress(long downloadId, StyleAdEntity ad, float progress) {
            // Progress arrives as a fraction. For example, 0.5 becomes 50 for both the label and
            // the progress button.
            updateButtonState((int) (progress * 100));
            progressButton.setProgress((int) (progress * 100f));
            EventDispatcher.notifyDownloadProgress(downloadId, progress, withdrawAd);
        }

        @Override
        public void onDownloadFailed(long downloadId, StyleAdEntity ad) {
            EventDispatcher.notifyDownloadFailed(downloadId, withdrawAd);
        }

        @Override
        public void onDownloadComplete(long downloadId, StyleAdEntity ad, String filePath) {
            if (AdConfigManager.isVideoCoinGuideFingerEnabled()) {
                fingerLayout.setVisibility(View.VISIBLE);
            }
            progressButton.setVisibility(View.INVISIBLE);
            updateButtonState(100);
            reportEvent("9000000004");
            EventDispatcher.notifyDownloadFinished(downloadId, withdrawAd, filePath);
            withdrawManager.notifyDownloadComplete(withdrawAd, filePath, downloadId);
            // A finished download goes straight to install, the same as in onApkReady.
            adController.install(ad);
            reportEvent("9000000005");
        }

        @Override
        public void onAlreadyInstalled(StyleAdEntity ad) {
            // Opening the app is the last step. It is reported, the task is marked activated, and
            // rewarded lets the next onResume pay out and close.
            adController.openApp(ad);
            reportEvent("9000000007");
            adController.reportAd(ad);
            withdrawManager.notifyActivate(withdrawAd);
            rewarded = true;
        }

        @Override
        public void onApkReady(StyleAdEntity ad) {
            adController.install(ad);
            reportEvent("9000000005");
        }
    };

    // Opens the app again if it is still only installed after returning to the dialog
    private Runnable installCheckTask = new Runnable() {
        @Override
        public void run() {
            if (adController.getState() == AdState.AD_STATE_INSTALLED) {
                startAdDownload();
                reportEvent("9000000037");
            }
        }
    };

    /**
     * Shown when the user tries to close before the ad is activated. Confirming restarts the
     * download flow, and declining ends the withdrawal.
     */
    private WithdrawUnlockRetainDialog.RetainCallback retainCallback = new WithdrawUnlockRetainDialog.RetainCallback() {
        @Override
        public void onPositiveClick() {
            reportEvent("9000000012");
            startAdDownload();
        }

        @Override
        public void onNegativeClick() {
            reportEvent("9000000013");
            finishWithdraw();
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_withdraw_close) {
            // Relies on AdState's declaration order. Any state declared before AD_STATE_ACTIVATED
            // counts as unfinished and opens the retain dialog instead of closing.
            if (adController.getState().ordinal() < AdState.AD_STATE_ACTIVATED.ordinal()) {
                WithdrawUnlockRetainDialog.showRetainDialog((AppCompatActivity) getActivity(), amount, retainCallback);
                reportEvent("9000000011");
            } else {
                finishWithdraw();
            }
        } else if (v.getId() == R.id.ll_withdraw_ad_action_container) {
            startAdDownload();
        }
    }

    /**
     * Sets the task, which must have its entity, and shows the dialog for the amount; the amount is
     * a plain number, reported as the progress once the app has been opened.
     */
    public static void show(AppCompatActivity activity, WithdrawAdTask task, String amount) {
        withdrawAd = task;
        UnlockWithDrawDialog dialog = new UnlockWithDrawDialog();
        Bundle args = new Bundle();
        args.putString(ARG_AMOUNT, amount);
        dialog.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "unlock_withdraw_dialog").commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_unlock_withdraw_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a task or its entity, the dialog closes at once and adController stays null,
        // which onViewCreated and onDestroy check for.
        if (withdrawAd == null || withdrawAd.getEntity() == null) {
            dismissAllowingStateLoss();
            return;
        }
        amount = getArguments().getString(ARG_AMOUNT, "0^0");
        // The constant 7 is the same type that reportEvent and the reserve item in onDestroy use.
        adController = new StyleAdController(getActivity(), withdrawAd.getEntity(), 7, false);
        currentAd = findCurrentAd();
        // A matching pending reserve item takes priority. Otherwise the state that onDestroy saved
        // on the task is used, with startTime holding the download id.
        if (currentAd != null) {
            adController.restoreState(currentAd.getDownloadId(), currentAd.getState());
        } else if (withdrawAd.getPayload() != null) {
            adController.restoreState(withdrawAd.getStartTime(), withdrawAd.getPayload());
        }
        adController.setListener(adCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed in onCreate: nothing was set up.
        if (adController == null) {
            return;
        }
        stopFingerGuide();
        // The delayed install check is removed before the controller is released.
        handler.removeCallbacks(installCheckTask);
        adController.release();
        // A download still in progress is handed over to the reserve list
        if (adController.getState() == AdState.AD_STATE_DOWNLOADING) {
            ReserveAdManager.getInstance().addItem(
                    new StyleAdItem(
                            withdrawAd.getEntity(),
                            adController.getState(),
                            7,
                            adController.getFilePath(),
                            adController.getDownloadId(),
                            withdrawAd.getKey(),
                            0,
                            false
                    )
            );
        } else {
            // Saved for the next onCreate: payload holds the state and startTime holds the
            // download id, and both are read back through restoreState.
            withdrawAd.setPayload(adController.getState());
            withdrawAd.setStartTime(adController.getDownloadId());
        }
        // The static task is released and cleared, so a later show() must supply a new one.
        withdrawAd.release();
        withdrawAd = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When auto-activation is on and the app is installed but not yet opened, installCheckTask
        // runs 600 ms after each resume.
        if (AdConfigManager.isAdAutoActiveEnabled() && adController != null && adController.getState() == AdState.AD_STATE_INSTALLED) {
            handler.postDelayed(installCheckTask, 600);
        }
        // Once the app has been opened, the amount is reported as progress on the task and the
        // dialog closes.
        if (rewarded) {
            withdrawManager.notifyProgress(withdrawAd, Float.valueOf(amount));
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closed in onCreate: the dialog still gets its view, but shows nothing.
        if (adController == null) {
            return;
        }
        withdrawTips = findView(R.id.tv_withdraw_tips);
        actionView = findView(R.id.tv_withdraw_ad_action);
        coinIcon = findView(R.id.iv_withdraw_coin);
        progressButton = findView(R.id.progress_button_withdraw);
        fingerIcon = findView(R.id.iv_withdraw_finger);
        fingerLayout = findView(R.id.fl_withdraw_finger);
        ripper = findView(R.id.ripper_withdraw);
        TextView title = findView(R.id.tv_withdraw_ad_title);
        TextView subtitle = findView(R.id.tv_withdraw_ad_subtitle);
        TextView tvWithdrawTitle = findView(R.id.tv_withdraw_title);
        ImageView icon = findView(R.id.iv_withdraw_ad_icon);

        // The title shows the package name, the subtitle shows the task title, and the withdraw
        // title string takes the amount.
        title.setText(withdrawAd.getPackageName());
        subtitle.setText(withdrawAd.getTitle());
        tvWithdrawTitle.setText(getString(R.string.to_unlock_withdraw_title, amount));
        new ImageLoader().displayRounded(icon, withdrawAd.getIconUrl());

        if (ToSdkAd.channel > 0) {
            coinIcon.setImageResource(ToSdkAd.channel);
        }

        findView(R.id.iv_withdraw_close).setOnClickListener(this);
        findView(R.id.ll_withdraw_ad_action_container).setOnClickListener(this);
        updateButtonState(0);

        // The back key is swallowed so the dialog can only be left through its buttons
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // The ad is shown and the show event is reported each time the view is created.
        adController.showAd(withdrawAd.getEntity());
        reportEvent("9000000001");
        withdrawManager.notifyShow(withdrawAd);
        if (AdConfigManager.isVideoCoinGuideFingerEnabled()) {
            startFingerGuide();
        }
    }

    /**
     * Matches by identity of the entity object, not by equality. Returns null when no pending item
     * shares it.
     */
    private AdItem findCurrentAd() {
        List<AdItem> tempList = ReserveAdManager.getInstance().getPendingList();
        for (AdItem item : tempList) {
            if (item.getEntity() != null && withdrawAd.getEntity() != null &&
                    withdrawAd.getEntity() == item.getEntity()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same pulse as the finger guide in the reserve list: 500 ms each way, reversed, giving a 1000
     * ms cycle that repeats until stopFingerGuide.
     */
    private void startFingerGuide() {
        if (pulseAnimation == null) {
            pulseAnimation = new ScaleAnimation(
                    1.1f, 0.9f,
                    1.1f, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            pulseAnimation.setDuration(500);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(Animation.INFINITE);
        }
        fingerIcon.startAnimation(pulseAnimation);
        ripper.startRipple();
        fingerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called only from onDestroy. It sets the layout to GONE, not INVISIBLE.
     */
    private void stopFingerGuide() {
        fingerIcon.clearAnimation();
        ripper.stopRipple();
        fingerLayout.setVisibility(View.GONE);
    }

    /**
     * Nothing is reported unless startDownload returns true. Then the click goes to the reporter,
     * the task manager and the controller, in that order.
     */
    private void startAdDownload() {
        if (adController.startDownload(withdrawAd.getEntity())) {
            reportEvent("9000000002");
            withdrawManager.notifyClick(withdrawAd);
            adController.clickAd(withdrawAd.getEntity());
        }
    }

    private void finishWithdraw() {
        // The dialog is dismissed first, then the task's listener hears it finished and the
        // event is reported.
        dismissAllowingStateLoss();
        withdrawManager.notifyFinished(withdrawAd);
        reportEvent("9000000008");
    }

    /**
     * Chooses the label, coin icon and tips from the controller state, not from progress. Progress
     * appears only in the downloading label, so 42 ends the label with 42%. Activated leaves the
     * tips as they were, and any state without a case, such as AD_STATE_EMPTY, changes nothing.
     */
    private void updateButtonState(int progress) {
        switch (adController.getState()) {
            case AD_STATE_NORMAL:
                coinIcon.setVisibility(View.VISIBLE);
                actionView.setText("立即下载");
                withdrawTips.setText(
                        Html.fromHtml(
                                getString(
                                        R.string.to_unlock_withdraw_tips,
                                        "完成下载并打开App",
                                        amount
                                )
                        )
                );
                break;
            case AD_STATE_DOWNLOADING:
                coinIcon.setVisibility(View.GONE);
                actionView.setText("下载中" + progress + "%...");
                withdrawTips.setText(
                        Html.fromHtml(
                                getString(
                                        R.string.to_unlock_withdraw_tips,
                                        "完成下载并打开App",
                                        amount
                                )
                        )
                );
                break;
            case AD_STATE_DOWNLOADED:
                coinIcon.setVisibility(View.VISIBLE);
                actionView.setText("立即安装");
                withdrawTips.setText(Html.fromHtml(getString(R.string.to_unlock_withdraw_tips, "安装并打开App", amount)));
                break;
            case AD_STATE_INSTALLED:
                coinIcon.setVisibility(View.VISIBLE);
                actionView.setText("最后一步：打开应用");
                withdrawTips.setText(Html.fromHtml(getString(R.string.to_unlock_withdraw_tips, "打开App", amount)));
                break;
            case AD_STATE_ACTIVATED:
                coinIcon.setVisibility(View.GONE);
                actionView.setText("已完成");
                break;
        }
    }

    /**
     * Every event carries type 7 and the task's entity, so withdrawAd must be set when this is
     * called.
     */
    private void reportEvent(String event) {
        AdEventReporter.reportAdEvent(
                event,
                String.valueOf(7),
                withdrawAd.getEntity()
        );
    }
}
