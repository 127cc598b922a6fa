/*
 * One page of a download-ad list that guides the user through three rewarded tasks for one ad:
 * download and install it, open it, and try playing it. The field step (1 ready, 2 downloading, 3
 * downloaded, 4 installed, 5 opened, 6 try-play done) is advanced by button clicks, by the
 * AdController listener callbacks and by the absence timing in onResume, and updateStepUi redraws
 * every view from it. Each finished task either sends a coin request through CoinRequester when
 * the arguments ask for it, retrying once on failure, or shows the reward at once. Rewards and
 * lifecycle events go to FullScreenAdManager, EventDispatcher and AdEventReporter. Arguments must
 * come from newInstance, and the ad is looked up by index in ToCoinDownloadAdActivity.adItems,
 * which must be filled before onCreate runs.
 */
package com.to.tosdk.activity.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.codec.CoinRequester;
import com.to.base.codec.CoinTaskType;
import com.to.base.codec.HttpCallback;
import com.to.base.util.CommonUtil;
import com.to.base.util.Logger;
import com.to.base.util.ToastUtil;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.fullscreen.FullScreenAd;
import com.to.tosdk.ad.fullscreen.callback.FullScreenAdManager;
import com.to.tosdk.ad.item.StyleAdItem;
import com.to.tosdk.ad.report.EventDispatcher;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.activity.callback.StyleAdController;
import com.to.tosdk.widget.ProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ToCoinAdFragment extends Fragment implements View.OnClickListener {
    /**
     * Used both as the coin request type and, as a string, with every reported event.
     */
    private static final int AD_TYPE = 4;

    /**
     * Event codes sent through reportEvent; each call site pairs one code with one user or
     * download action.
     */
    private static final String EVENT_SHOW = "9000000001";
    private static final String EVENT_CLICK = "9000000002";
    private static final String EVENT_DOWNLOAD_START = "9000000003";
    private static final String EVENT_DOWNLOAD_COMPLETE = "9000000004";
    private static final String EVENT_INSTALL = "9000000005";
    private static final String EVENT_INSTALLED = "9000000006";
    private static final String EVENT_OPEN = "9000000007";
    private static final String EVENT_TRY_PLAY = "9000000009";

    /**
     * Current task stage from 1 to 6; only updateStepUi assigns it, so calling that method is the
     * only way to move the flow.
     */
    private int step = 1;

    /**
     * Stays null if the index lookup fails, and is reset to null in onDestroy; most methods assume
     * it is set.
     */
    private FullScreenAd adInfo;
    private AdController adFlowController;
    private FullScreenAdManager adManager = FullScreenAdManager.getInstance();

    /**
     * Position in ToCoinDownloadAdActivity.adItems, also passed back to the host's selectTab when
     * every task is done.
     */
    private int index;
    private String downloadPath;

    /**
     * Rewards in task order: entry 0 for install, 1 for open, 2 for try-play; it needs at least
     * three entries or get(2) throws.
     */
    private List<Integer> coinList;
    /**
     * Set when the controller refused to start the download, so retryPendingDownload knows to try
     * again.
     */
    private boolean pendingDownload;
    /**
     * When true, rewards are claimed through a server request; when false, they are only shown and
     * reported locally.
     */
    private boolean needCommitCoin;

    /**
     * Set by the try-play button. onPause stamps pausedAt, and onResume measures how long the user
     * stayed away.
     */
    private boolean tryPlayPending;
    private long pausedAt;

    private TextView tvDownloadCount;
    private TextView tvAdTitle;
    private TextView tvInstall;
    private TextView tvCoinStep1;
    private TextView tvCoinStep2;
    private TextView tvCoinStep3;
    private TextView tvStep1Action;
    private TextView tvStep2Action;
    private TextView tvStep3Action;
    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvStep3;
    private TextView tvTips;
    private ImageView ivStep1Coin;
    private ImageView ivStep2Coin;
    private ImageView ivStep3Coin;
    private LinearLayout llStep1Action;
    private LinearLayout llStep2Action;
    private LinearLayout llStep3Action;

    private ProgressButton progressButton;

    /**
     * Set when the server reports code -1 for a task, so updateStepUi keeps showing the limit text
     * instead of the normal label.
     */
    private boolean step1LimitReached;
    private boolean step2LimitReached;
    private boolean step3LimitReached;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so one tap cannot start two actions.
        if(CommonUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_step_1_action) {
            // At step 1 this starts the download, and at step 3 it repeats the install of the
            // finished file; at step 2 the tap does nothing.
            if (step == 1) {
                startDownload();
            } else if (step == 3) {
                adFlowController.install(adInfo.getEntity());
                reportEvent(EVENT_INSTALL);
            }
        } else if (v.getId() == R.id.ll_step_2_action) {
            // Opening requires the install to have finished (step 4); the row is enabled only
            // below step 5.
            if (step < 4) {
                ToastUtil.show("请先完成下载并安装应用");
            } else {
                adFlowController.openApp(adInfo.getEntity());
                adManager.notifyActivate(adInfo);
                reportEvent(EVENT_OPEN);
                // Moving to step 5 first disables this row, so a second tap cannot claim the open
                // reward again.
                updateStepUi(5);
                if (needCommitCoin) {
                    requestCoinTask(coinList.get(1), CoinTaskType.APP_OPEN, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String responseBody) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody);
                                // Code -1 marks the daily limit; any other code, including a
                                // missing one (optInt yields 0), counts as success.
                                if (jsonObject.optInt("code") == -1) { // 超额
                                    adManager.notifyShow(adInfo);

                                    ToastUtil.show("今天" + CoinConfig.coinText + "已领取完，请明天再来");
                                    tvCoinStep2.setText("领取超额");
                                    tvStep2Action.setText("领取超额");
                                    step2LimitReached = true;
                                } else {
                                    // For example, an entry of 30 shows "成功领取30" followed by the
                                    // coin text.
                                    ToastUtil.show(String.format("成功领取%d" + CoinConfig.coinText, coinList.get(1)));
                                    adManager.notifyReward(adInfo, 1, coinList.get(1));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger.info("test_config", "commit coin onSuccess:" + responseBody);
                        }

                        @Override
                        public void onFailure(String msg) {
                            Logger.info("test_config", "commit coin failed:" + msg);
                            // The counter starts at 1, so one retry is made. Passing this reuses
                            // the same handling, and a second failure shows the network toast.
                            if(step2Retries > 0) {
                                step2Retries--;
                                requestCoinTask(coinList.get(1), CoinTaskType.APP_OPEN, this);
                                Logger.info("test_config", "下载激活重试");
                            } else {
                                Logger.info("test_config", "下载激活重试次数用完");
                                ToastUtil.show("领取失败，请检查网络");
                            }
                        }
                    });
                } else {
                    ToastUtil.show(String.format("成功领取%d" + CoinConfig.coinText, coinList.get(1)));
                    adManager.notifyReward(adInfo, 1, coinList.get(1));
                }
            }
        } else if (v.getId() == R.id.ll_step_3_action) {
            // Try-play requires the app to have been opened (step 5); the row is enabled only
            // below step 6.
            if (step < 5) {
                ToastUtil.show("请先完成下载安装并试玩应用");
            } else {
                adFlowController.openApp(adInfo.getEntity());
                reportEvent(EVENT_TRY_PLAY);
                reportEvent(EVENT_OPEN);
                adManager.notifyActivate(adInfo);
                // Completion is not judged here but in onResume, after the user comes back.
                tryPlayPending = true;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, so the fragment must be built with newInstance.
        index = getArguments().getInt("args_index");
        coinList = getArguments().getIntegerArrayList("args_coin");
        needCommitCoin = getArguments().getBoolean("args_need_commit_coin", false);
        // An out-of-range index or a missing list is caught here and leaves adInfo null.
        try {
            adInfo = ToCoinDownloadAdActivity.adItems.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The host is closed; onViewCreated checks for null again because the fragment keeps
        // running its lifecycle.
        if (adInfo == null) {
            getActivity().finish();
            return;
        }
        adFlowController = new StyleAdController(getActivity(), adInfo.getEntity(), getAdType(), false);
        adFlowController.setListener(downloadListener);
        // Reports the show only when the page is visible at creation; later visibility changes go
        // through setUserVisibleHint.
        if (getUserVisibleHint()) {
            adFlowController.showAd(adInfo.getEntity());
            reportEvent(EVENT_SHOW);
            adManager.notifyShow(adInfo);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_coin_download, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released before the ad is unregistered.
        if (adFlowController != null) {
            adFlowController.release();
        }
        if (adInfo != null) {
            adManager.unregister(adInfo);
            // A download still running is handed to ReserveAdManager as a StyleAdItem, with its
            // file path, download id and key.
            if (adFlowController.getState() == AdState.AD_STATE_DOWNLOADING) {
                ReserveAdManager.getInstance().addItem(new StyleAdItem(adInfo.getEntity(),
                        adFlowController.getState(),
                        getAdType(),
                        adFlowController.getFilePath(),
                        adFlowController.getDownloadId(),
                        adInfo.getKey(),
                        0,
                        false));
            }
        }
        // Clearing the ad makes later setUserVisibleHint calls report nothing.
        adInfo = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a pause that follows the try-play tap at step 5 is timed.
        if (step == 5) {
            if (tryPlayPending) {
                // elapsedRealtime is monotonic and keeps counting through sleep, so changes to the
                // wall clock do not affect the measurement.
                pausedAt = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: paused at 100000 ms and resumed at 170000 ms gives 70000, which is over 60000,
        // so try-play completes. A return at 150000 ms gives 50000, so nothing happens and the
        // user must tap try-play again.
        if (step == 5) {
            if (pausedAt != 0 &&
                    SystemClock.elapsedRealtime() - pausedAt > 60000L) {
                // 离开超过一分钟，算试玩完成
                updateStepUi(6);
                adManager.notifyTryPlayComplete(adInfo);
                if (needCommitCoin) {
                    requestCoinTask(coinList.get(2), CoinTaskType.APP_TRY_PLAY, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String responseBody) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody);
                                if (jsonObject.optInt("code") == -1) { // 超额
                                    adManager.notifyShow(adInfo);

                                    ToastUtil.show("今天" + CoinConfig.coinText + "已领取完，请明天再来");
                                    tvCoinStep3.setText("领取超额");
                                    tvStep3Action.setText("领取超额");
                                    step3LimitReached = true;
                                } else {
                                    ToastUtil.show(String.format("成功领取%d" + CoinConfig.coinText, coinList.get(2)));
                                    adManager.notifyReward(adInfo, 2, coinList.get(2));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger.info("test_config", "commit coin onSuccess:" + responseBody);
                        }

                        @Override
                        public void onFailure(String msg) {
                            Logger.info("test_config", "commit coin failed:" + msg);
                            if(step3Retries > 0) {
                                step3Retries--;
                                requestCoinTask(coinList.get(2), CoinTaskType.APP_TRY_PLAY, this);
                                Logger.info("test_config", "下载试玩重试");
                            } else {
                                Logger.info("test_config", "下载试玩重试次数用完");
                                ToastUtil.show("领取失败，请检查网络");
                            }
                        }
                    });
                } else {
                    ToastUtil.show(String.format("成功领取%d" + CoinConfig.coinText, coinList.get(2)));
                    adManager.notifyReward(adInfo, 2, coinList.get(2));
                }
            }
        }
        // Reset on every resume, so each try-play attempt times exactly one absence.
        tryPlayPending = false;
        pausedAt = 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate found no ad and closed the host; finish() does not stop this fragment.
        if (adInfo == null) {
            return;
        }
        View rootView = getView();
        tvDownloadCount = rootView.findViewById(R.id.tv_download_count);
        tvAdTitle = rootView.findViewById(R.id.tv_ad_title);
        tvInstall = rootView.findViewById(R.id.tv_install);
        tvCoinStep1 = rootView.findViewById(R.id.tv_coin_step_1);
        tvCoinStep2 = rootView.findViewById(R.id.tv_coin_step_2);
        tvCoinStep3 = rootView.findViewById(R.id.tv_coin_step_3);
        tvStep1Action = rootView.findViewById(R.id.tv_step_1_action);
        tvStep2Action = rootView.findViewById(R.id.tv_step_2_action);
        tvStep3Action = rootView.findViewById(R.id.tv_step_3_action);
        tvStep1 = rootView.findViewById(R.id.tv_step_1);
        tvStep2 = rootView.findViewById(R.id.tv_step_2);
        tvStep3 = rootView.findViewById(R.id.tv_step_3);
        tvTips = rootView.findViewById(R.id.tv_tips);
        ivStep1Coin = rootView.findViewById(R.id.iv_step1_coin);
        ivStep2Coin = rootView.findViewById(R.id.iv_step_2_coin);
        ivStep3Coin = rootView.findViewById(R.id.iv_step_3_coin);
        llStep1Action = rootView.findViewById(R.id.ll_step_1_action);
        llStep2Action = rootView.findViewById(R.id.ll_step_2_action);
        llStep3Action = rootView.findViewById(R.id.ll_step_3_action);
        progressButton = rootView.findViewById(R.id.progress_button);
        llStep1Action.setOnClickListener(this);
        llStep2Action.setOnClickListener(this);
        llStep3Action.setOnClickListener(this);
        // A random download count between 50000 and 200000 is drawn each time the view is created.
        tvDownloadCount.setText(CommonUtil.randomInt(50000, 200000) + "人已下载");
        tvAdTitle.setText(adInfo.getTitle());
        tvInstall.setText("下载并安装" + "\n" + adInfo.getPackageName());
        ((TextView) rootView.findViewById(R.id.tv_head_title))
                .setText(getString(R.string.to_ad_download_list_head_title, CoinConfig.coinText));
        ((TextView) rootView.findViewById(R.id.tv_try_play_tips))
                .setText(getString(R.string.to_ad_download_try_play_tips, CoinConfig.coinText));

        // The page is redrawn for the current step, which keeps progress when the view is
        // recreated.
        updateStepUi(step);

        // ToSdkAd.channel is used as a drawable resource id and applied only when positive;
        // otherwise the layout's image stays.
        int resId = ToSdkAd.channel;
        if (resId > 0) {
            ivStep1Coin.setImageResource(resId);
            ivStep2Coin.setImageResource(ToSdkAd.channel);
            ivStep3Coin.setImageResource(ToSdkAd.channel);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers calls made before onCreate or after onDestroy, when there is no ad
        // or controller to report.
        if (isVisibleToUser && adInfo != null) {
            adFlowController.showAd(adInfo.getEntity());
            reportEvent(EVENT_SHOW);
            adManager.notifyShow(adInfo);
        }

    }

    private void startDownload() {
        // A true result counts as the ad click; false sets pendingDownload so the host can call
        // retryPendingDownload later.
        if (adFlowController.startDownload(adInfo.getEntity())) {
            adFlowController.clickAd(adInfo.getEntity());
            adManager.notifyClick(adInfo);
            reportEvent(EVENT_CLICK);
            pendingDownload = false;
        } else {
            pendingDownload = true;
        }
    }

    /**
     * This is the only place that sets the three argument keys onCreate reads.
     */
    public static ToCoinAdFragment newInstance(int index, ArrayList<Integer> coinList, boolean needCommitCoin) {
        ToCoinAdFragment fragment = new ToCoinAdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_index", index);
        bundle.putIntegerArrayList("args_coin", coinList);
        bundle.putBoolean("args_need_commit_coin", needCommitCoin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing unless the last startDownload was refused.
     */
    public void retryPendingDownload() {
        if (pendingDownload) {
            startDownload();
        }
    }

    /**
     * These callbacks move the flow: start goes to step 2, complete to step 3, installed to step
     * 4, and failure back to step 1.
     */
    private AdController.Listener<StyleAdEntity> downloadListener = new AdController.Listener<StyleAdEntity>() {
        @Override
        public void onApkReady(StyleAdEntity adEntity) {

        }

        @Override
        public void onAlreadyInstalled(StyleAdEntity adEntity) {

        }

        @Override
        public void onDownloadStart(long downloadId, StyleAdEntity adEntity) {
            updateStepUi(2);
            reportEvent(EVENT_DOWNLOAD_START);
            adManager.notifyDownloadStart(adInfo, downloadId);
            EventDispatcher.notifyDownloadStart(downloadId, adInfo);
            // The progress button takes the place of the step 1 action row while downloading.
            progressButton.setVisibility(View.VISIBLE);
            llStep1Action.setVisibility(View.INVISIBLE);
            updateProgress(0);
        }

        @Override
        public void onDownloadProgress(long downloadId, StyleAdEntity adEntity, float progress) {

            EventDispatcher.notifyDownloadProgress(downloadId, progress, adInfo);
            // The fraction is scaled to a percentage, for example 0.456 becomes 45 after
            // truncation.
            updateProgress(progress);
        }

        @Override
        public void onDownloadFailed(long downloadId, StyleAdEntity adEntity) {
            EventDispatcher.notifyDownloadFailed(downloadId, adInfo);
            // Back to step 1, so the download button can start it again.
            updateStepUi(1);
            progressButton.setVisibility(View.INVISIBLE);
            llStep1Action.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDownloadComplete(long downloadId, StyleAdEntity adEntity, String file) {
            // Reaching step 3 re-enables the action row, whose tap now repeats the install.
            updateStepUi(3);
            downloadPath = file;
            ToastUtil.show(adInfo.getPackageName() + " 已经下载完成");
            reportEvent(EVENT_DOWNLOAD_COMPLETE);
            adManager.notifyDownloadComplete(adInfo, file, downloadId);
            EventDispatcher.notifyDownloadFinished(downloadId, adInfo, file);

            // The install starts at once; the reward waits for onInstalled.
            adFlowController.install(adEntity);
            reportEvent(EVENT_INSTALL);
            progressButton.setVisibility(View.INVISIBLE);
            llStep1Action.setVisibility(View.VISIBLE);
        }

        @Override
        public void onInstalled(StyleAdEntity adEntity) {
            updateStepUi(4);
            adManager.notifyInstall(adInfo);
            reportEvent(EVENT_INSTALLED);
            EventDispatcher.notifyInstalled(adInfo);

            // After install the app is opened at once, and the first task's reward is claimed
            // right here.
            adFlowController.openApp(adInfo.getEntity());
            reportEvent(EVENT_OPEN);
            adFlowController.reportAd(adInfo.getEntity());

            if (needCommitCoin) {
                requestCoinTask(coinList.get(0), CoinTaskType.APP_DOWNLOAD, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            if (jsonObject.optInt("code") == -1) { // 超额
                                adManager.notifyShow(adInfo);

                                ToastUtil.show("今天" + CoinConfig.coinText + "已领取完，请明天再来");
                                tvStep1Action.setText("领取超额");
                                tvCoinStep1.setText("领取超额");
                                step1LimitReached = true;
                            } else {
                                ToastUtil.show(String.format("成功领取%d" + CoinConfig.coinText, coinList.get(0)));
                                adManager.notifyReward(adInfo, 0, coinList.get(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.info("test_config", "commit coin onSuccess:" + responseBody);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Logger.info("test_config", "commit coin failed:" + msg);
                        // Same single retry as the other tasks, using coinList entry 0.
                        if(step1Retries > 0) {
                            step1Retries--;
                            requestCoinTask(coinList.get(0), CoinTaskType.APP_DOWNLOAD, this);
                            Logger.info("test_config", "下载安装重试");
                        } else {
                            Logger.info("test_config", "下载安装重试次数用完");
                            ToastUtil.show("领取失败，请检查网络");
                        }
                    }
                });
            } else {
                ToastUtil.show(String.format("成功领取%d" + CoinConfig.coinText, coinList.get(0)));
                adManager.notifyReward(adInfo, 0, coinList.get(0));
            }
        }
    };

    private int step1Retries = 1;
    private int step2Retries = 1;
    private int step3Retries = 1;
    /**
     * Example for step 4: step 1's label reads "已领取" and its coin text reads "已获取", step 2 is
     * selected and bold with "打开", step 3 shows "试玩", and the tip says two steps remain. The step
     * is stored only after the views are drawn. At step 6 the cast host selects tab index, so the
     * host must be ToCoinDownloadAdActivity.
     */
    private void updateStepUi(int step) {
        synchronized (this) {
            tvStep1.setSelected(step < 4);
            tvStep2.setSelected(step == 4);
            tvStep3.setSelected(step > 4 && step < 6);
            llStep1Action.setEnabled(step < 4);
            llStep2Action.setEnabled(step < 5);
            llStep3Action.setEnabled(step < 6);

            // The limit flags override the step-based label for each task.
            if (step1LimitReached) {
                tvStep1Action.setText("领取超额");
            } else {
                tvStep1Action.setText(step == 1 ? "下载"
                        : (step == 2 ? "下载中"
                        : (step == 3 ? "安装" : "已领取")));
            }
            tvStep1Action.setTypeface(Typeface.defaultFromStyle(step < 4 ? Typeface.BOLD : Typeface.NORMAL));

            if (step2LimitReached) {
                tvStep2Action.setText("领取超额");
            } else {
                tvStep2Action.setText(step < 5 ? "打开"
                        : "已领取");
            }
            tvStep2Action.setTypeface(Typeface.defaultFromStyle(step < 5 ? Typeface.BOLD : Typeface.NORMAL));

            if (step3LimitReached) {
                tvStep3Action.setText("领取超额");
            } else {
                tvStep3Action.setText(step < 6 ? "试玩"
                        : "已领取");
            }
            tvStep3Action.setTypeface(Typeface.defaultFromStyle(step < 6 ? Typeface.BOLD : Typeface.NORMAL));

            if (step1LimitReached) {
                tvCoinStep1.setText("领取超额");
            } else {
                tvCoinStep1.setText(step < 4 ? "+" + coinList.get(0) + CoinConfig.coinText : "已获取");
            }
            tvCoinStep1.setTypeface(Typeface.defaultFromStyle(step < 4 ? Typeface.BOLD : Typeface.NORMAL));
            if (step2LimitReached) {
                tvCoinStep2.setText("领取超额");
            } else {
                tvCoinStep2.setText(step < 5 ? "+" + coinList.get(1) + CoinConfig.coinText : "已获取");
            }
            tvCoinStep2.setTypeface(Typeface.defaultFromStyle(step < 5 ? Typeface.BOLD : Typeface.NORMAL));
            if (step3LimitReached) {
                tvCoinStep3.setText("领取超额");
            } else {
                tvCoinStep3.setText(step < 6 ? "+" + coinList.get(2) + CoinConfig.coinText : "已获取");
            }
            tvCoinStep3.setTypeface(Typeface.defaultFromStyle(step < 6 ? Typeface.BOLD : Typeface.NORMAL));

            // A coin icon stays visible only while its task is still unclaimed.
            ivStep1Coin.setVisibility(step < 4 ? View.VISIBLE : View.GONE);
            ivStep2Coin.setVisibility(step < 5 ? View.VISIBLE : View.GONE);
            ivStep3Coin.setVisibility(step < 6 ? View.VISIBLE : View.GONE);

            tvTips.setText(step < 4 ? "还差三步就能领取完奖励哦"
                    : (step < 5 ? "还差两步就能领取完奖励哦"
                    : (step < 6 ? "还差一步就能领取完奖励哦" : "奖励已经领取完了")));

            this.step = step;
            if (this.step == 6) {
                ((ToCoinDownloadAdActivity) getActivity()).selectTab(index);
            }
        }
    }


    private void updateProgress(float progress) {
        // Example: 0.999 becomes 99, because the cast truncates.
        progressButton.setProgress((int) (progress * 100));
    }

    private void requestCoinTask(int coinNum, CoinTaskType taskType, HttpCallback<String> callback) {
        // A new random UUID is made for every call, so a retry carries a different id from the
        // first attempt.
        CoinRequester.request(AD_TYPE, taskType, coinNum, ToSdkAd.userId, UUID.randomUUID().toString(), "", callback);
    }

    private void reportEvent(String event) {
        // Needs adInfo to be set, so this must not run after onDestroy.
        AdEventReporter.reportAdEvent(event, String.valueOf(getAdType()), adInfo.getEntity());
    }

    private int getAdType() {
        return AD_TYPE;
    }
}
