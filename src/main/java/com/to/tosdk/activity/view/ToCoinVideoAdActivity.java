/*
 * Runs one full-screen rewarded video ad and pays coins when the ad is activated. start() stores
 * the ad in the static currentAd and passes coin amounts through the intent, and initViews() reads
 * both and wires the player, bottom bar, guide, reserve guide and center ad views to one
 * StyleAdController. Download and install events from the controller flow through adListener to
 * the views and the manager, and activation from any source ends in activatedListener, which pays
 * coins once per screen. Closing goes through onClick's branches, and finish() releases resources
 * and may push an unactivated ad into the reserve pool.
 */
package com.to.tosdk.activity.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lib.tosdk.R;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.activity.ToWebViewActivity;
import com.to.base.codec.CoinRequester;
import com.to.base.codec.CoinTaskType;
import com.to.base.codec.HttpCallback;
import com.to.base.config.ToConfig;
import com.to.base.util.Logger;
import com.to.base.util.ToastUtil;
import com.to.base.util.CommonUtil;
import com.to.base.util.ScreenUtils;
import com.to.base.util.ImageLoader;
import com.to.base.util.DailyCache;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.coinvideo.CoinVideoAd;
import com.to.tosdk.ad.coinvideo.CoinVideoAdManager;
import com.to.tosdk.ad.item.StyleAdItem;
import com.to.tosdk.ad.report.EventDispatcher;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.activity.callback.StyleAdController;
import com.to.tosdk.dialog.VideoAdRetainDialog;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.widget.AdGuideView;
import com.to.tosdk.widget.CoinBottomAdView;
import com.to.tosdk.widget.ReserveAdGuideView;
import com.to.tosdk.widget.VideoLoadingView;
import com.to.tosdk.widget.VideoPlayer;
import com.to.tosdk.widget.center.ToCenterAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币视频广告
 */
public class ToCoinVideoAdActivity extends BaseAdActivity implements View.OnClickListener {

    private CoinBottomAdView coinBottomAdView;
    private VideoPlayer videoPlayer;
    private ImageView adIconView;
    private ImageView closeView;
    private VideoLoadingView videoLoadingView;
    private List<Integer> coinCounts;
    private boolean needCommitCoin;
    /**
     * Number of retries allowed for a failed coin commit; with 1, a request can fail twice before
     * the failure toast appears.
     */
    private int commitRetryCount = 1;
    /**
     * Static so that start() can hand the ad to the activity it launches; every instance reads
     * this same reference.
     */
    private static CoinVideoAd currentAd;
    private CoinVideoAdManager adManager = CoinVideoAdManager.getInstance();
    private AdController<StyleAdEntity> adController;
    private AdGuideView adGuideView;  // 开始下载后显示的金币引导view
    private ReserveAdGuideView reserveAdGuideView;  //  预备广告引导
    private ToCenterAdView centerAdView; //  视频播放结束后显示的大广告view
    private View overlayView;
    private boolean showCenterAd = true;//视频播放结束是否显示中间大广告

    private boolean rewardClaimed = false;      // 是否已点击过广告（点击中间广告或关闭时跳转后置true）

    // 是否已显示预备广告引导
    private boolean guideShown = false;
    // 用户是否已主动点击广告跳转
    private boolean userClickedAd = false;

    /**
     * Relays controller download and install events to the manager, EventDispatcher and both views
     * that show download state, and reports each stage under its own event code.
     */
    private AdController.Listener<StyleAdEntity> adListener = new AdController.Listener<StyleAdEntity>() {

        private CoinVideoAdManager manager = CoinVideoAdManager.getInstance();

        @Override
        public void onAlreadyInstalled(StyleAdEntity entity) {

        }

        @Override
        public void onApkReady(StyleAdEntity entity) {
        }

        @Override
        public void onInstalled(StyleAdEntity entity) {
            reportAd(entity, "9000000006", getSceneType());
            manager.notifyInstall(currentAd);
            EventDispatcher.notifyInstalled(currentAd);
            if (coinBottomAdView != null) {
                coinBottomAdView.onInstalled(entity);
            }
            if (adGuideView != null) {
                adGuideView.onInstalled(entity);
            }
        }

        // Starting a download clears showCenterAd and hides the center view, so onVideoComplete no
        // longer opens the large ad for this screen.
        @Override
        public void onDownloadStart(long downloadId, StyleAdEntity entity) {
            showCenterAd = false;
            centerAdView.hide();
            manager.notifyDownloadStart(currentAd, downloadId);
            EventDispatcher.notifyDownloadStart(downloadId, currentAd);
            reportAd(entity, "9000000003", getSceneType());
            // The guide view always tracks progress below, but it only becomes visible and
            // animates when ad guides are enabled in config.
            if (adGuideView != null && ToConfig.isAdGuideEnabled()) {
                adGuideView.onDownloadStart(downloadId, entity);
                showGuideAnimation();
            }
            if (coinBottomAdView != null) {
                coinBottomAdView.onDownloadStart(downloadId, entity);
            }
        }

        @Override
        public void onDownloadProgress(long downloadId, StyleAdEntity entity, float progress) {
            EventDispatcher.notifyDownloadProgress(downloadId, progress, currentAd);
            if (coinBottomAdView != null) {
                coinBottomAdView.onDownloadProgress(downloadId, entity, progress);
            }
            if (adGuideView != null) {
                adGuideView.onDownloadProgress(downloadId, entity, progress);
            }
        }

        @Override
        public void onDownloadFailed(long downloadId, StyleAdEntity entity) {
            ToastUtil.show("下载失败");
            EventDispatcher.notifyDownloadFailed(downloadId, currentAd);
            if (coinBottomAdView != null) {
                coinBottomAdView.onDownloadFailed(downloadId, entity);
            }
            if (adGuideView != null) {
                adGuideView.onDownloadFailed(downloadId, entity);
            }
        }

        @Override
        public void onDownloadComplete(long downloadId, StyleAdEntity entity, String filePath) {
            reportAd(entity, "9000000004", getSceneType());

            manager.notifyDownloadComplete(currentAd, filePath, downloadId);
            EventDispatcher.notifyDownloadFinished(downloadId, currentAd, filePath);
            if (coinBottomAdView != null) {
                coinBottomAdView.onDownloadComplete(downloadId, entity, filePath);
            }
            if (adGuideView != null) {
                adGuideView.onDownloadComplete(downloadId, entity, filePath);
            }


            // Installation starts as soon as the file is complete, with no user step between
            // download and install.
            adController.install(entity);
            reportAd(entity, "9000000005", getSceneType());

        }

    };
    /**
     * Pays coins when the ad counts as activated; the guide view, the bottom bar and handleAdClick
     * all call it, and the handled flag makes only the first call on this instance do anything.
     */
    private ActivatedListener activatedListener = new ActivatedListener() {
        private boolean handled;

        @Override
        public void onActivated() {
            if (currentAd == null) return;
            if (handled) {
                return;
            }
            handled = true;
            // 隐藏中间的广告展示
            if (centerAdView != null) {
                centerAdView.hide();
                showCenterAd = false;
            }
            // 通知广告位激活
            if (adGuideView != null) {
                adGuideView.onActivated();
            }
            if (coinBottomAdView != null) {
                coinBottomAdView.markActivated();
            }

            // In commit mode the server grants coinCounts[0]; a response code of -1 means the
            // daily coins are used up, so the all-claimed state is shown in place of a coin toast.
            if (needCommitCoin) {
                requestCoin(coinCounts.get(0), CoinTaskType.VIDEO_INSTALL, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            if (code == -1) {
                                /**
                                 * 所有金币领取完
                                 */
                                CoinVideoAdManager.getInstance().notifyShow(currentAd);
                                showAllCoinsClaimed();
                            } else {
                                /**
                                 * 在限定次数前获取金币任务执行成功，正常显示Toast
                                 */
                                showCoinToast(coinCounts.get(0));
                                CoinVideoAdManager.getInstance().notifyReward(currentAd, 0, coinCounts.get(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.info("test_config", "commit coin onSuccess:" + s);
                    }

                    @Override
                    public void onFailure(String s) {
                        Logger.info("test_config", "commit coin onFailure:" + s);
                        // The retry reuses this same callback, so with commitRetryCount 1 the
                        // first failure re-sends and the second failure shows the network toast.
                        if (commitRetryCount > 0) {
                            requestCoin(coinCounts.get(0),
                                    CoinTaskType.VIDEO_INSTALL, this);
                            --commitRetryCount;
                            Logger.info("test_config", "视频激活重试请求");
                        } else {
                            Logger.info("test_config", "视频激活重试次数用完");
                            ToastUtil.show("领取失败，请检查网络");
                        }
                    }
                });
            } else {
                // Without a commit the amount is chosen locally: with counts [50, 30] and ratio 1,
                // an app ad pays 50 and any other type 30; ratio 2 pays 50 for all types; any
                // other ratio pays 0.
                int coinCount = 0;
                int coinRatio = CoinConfig.coinRatio;
                if (coinRatio == 1) {
                    coinCount = currentAd.getEntity().mAdType == StyleAdEntity.AD_TYPE.APP ? coinCounts.get(0) : coinCounts.get(1);
                } else if (coinRatio == 2) {
                    coinCount = coinCounts.get(0);
                }
                showCoinToast(coinCount);
                CoinVideoAdManager.getInstance().notifyReward(currentAd, 0, coinCount);
            }
            // Only app ads get the extra activation report and manager notification, whichever
            // coin path ran above.
            if (currentAd != null && currentAd.getEntity().mAdType == StyleAdEntity.AD_TYPE.APP) {
                reportAd(currentAd.getEntity(), "9000000007", getSceneType());
                adManager.notifyActivate(currentAd);
            }
        }
    };
    /**
     * Callback of the dialog shown when closing is refused: the positive button resumes playback
     * and fires the bottom bar's action, the negative one closes the ad.
     */
    private VideoAdRetainDialog.RetainCallback retainDialogListener = new VideoAdRetainDialog.RetainCallback() {
        @Override
        public void onPositiveClick() {
            if (CommonUtil.isFastClick()) return;
            if (videoPlayer != null) {
                videoPlayer.resume();
            }
            if (coinBottomAdView != null) {
                coinBottomAdView.handleActionClick();
            }
            reportAd(currentAd.getEntity(), "9000000012", 3);
        }

        @Override
        public void onNegativeClick() {
            if (CommonUtil.isFastClick()) return;
            reportAd(currentAd.getEntity(), "9000000013", 3);
            CoinVideoAdManager.getInstance().notifyClose(currentAd);
            ToCoinVideoAdActivity.this.finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.to_activity_coin_video_ad;
    }

    @Override
    protected void initViews() {
        // currentAd is a static set by start(), so an activity recreated without start() having set
        // it closes itself right away instead of failing on null.
        if (currentAd == null) {
            finish();
            return;
        }
        // The controller is built before any view so the bottom bar, guide and center views can
        // all be bound to it later.
        adController = new StyleAdController(this, currentAd.getEntity(), getSceneType(), false);
        adController.setListener(adListener);

        // This list carries two values: [0] is the coin amount for app ads or the committed
        // amount, and [1] is the amount for other ad types. It comes only from start(), so the
        // activity must be started there.
        coinCounts = getIntent().getIntegerArrayListExtra("intent_key_coin_count");
        needCommitCoin = getIntent().getBooleanExtra("intent_key_need_commit_coin", false);
        // An enabled SDK forces commit mode regardless of the intent extra, which start() does not
        // set.
        if (ToSdkAd.getInstance().isEnabled()) {
            needCommitCoin = true;
        }
        videoPlayer = findViewById(R.id.video_player);
        coinBottomAdView = findViewById(R.id.coin_bottom_ad_view);
        adIconView = findViewById(R.id.iv_ad_icon);
        closeView = findViewById(R.id.iv_close);
        videoLoadingView = findViewById(R.id.video_loading_view);
        centerAdView = findViewById(R.id.center_view);

        closeView.setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        // The ad icon and bottom bar stay hidden until playback actually starts, which also
        // dismisses the loading view.
        videoPlayer.setVideoListener(new VideoPlayer.VideoListener() {
            @Override
            public void onVideoStart() {
                adIconView.setVisibility(View.VISIBLE);
                coinBottomAdView.setVisibility(View.VISIBLE);
                coinBottomAdView.animateInRandomly();
                videoLoadingView.hide();
            }

            // The close button only appears once the video has completed, and the center ad
            // follows unless a download or activation has cleared showCenterAd.
            @Override
            public void onVideoComplete() {
                closeView.setVisibility(View.VISIBLE);
                adController.reportAd(currentAd.getEntity());
                CoinVideoAdManager.getInstance().register(currentAd);
                if (showCenterAd) {
                    showCenterAdView();
                }
            }

            @Override
            public void onVideoError() {
                videoLoadingView.hide();
                reportAd(currentAd.getEntity(), "9000000031", getSceneType());
                showLoadFailedDialog();
            }
        });
        adGuideView = findViewById(R.id.ad_guide_view);
        overlayView = findViewById(R.id.v_video_overlay);
        reserveAdGuideView = findViewById(R.id.reserve_ad_guide_view);
        adGuideView.setAdActivatedListener(activatedListener);
        coinBottomAdView.setActivatedListener(activatedListener);
        // Clicking the center ad marks the reward as claimed, so a later close tap skips the
        // reserve guide and close-as-click branches of onClick.
        centerAdView.setOnAdClickListener(new ToCenterAdView.OnAdClickListener() {
            @Override
            public void onAdClick() {
                rewardClaimed = true;
                handleAdClick();
                centerAdView.hide();
                reportAd(currentAd.getEntity(), "9000000019", getSceneType());
            }
        });

        // loadVideo must run before showAd; it binds the bottom bar to the controller and coin
        // counts the rest of the screen relies on.
        loadVideo();
        adController.showAd(currentAd.getEntity());
        reportAd(currentAd.getEntity(), "9000000001", getSceneType());
        adManager.notifyShow(currentAd);
        // 记录广告展示次数
        int count = DailyCache.loadInt("to_sdk_coin_video_show_times", 0);
        DailyCache.save("to_sdk_coin_video_show_times", ++count);
    }

    /**
     * The bottom bar's countdown waits for permissions to be granted rather than starting with the
     * video.
     */
    @Override
    protected void onPermissionsGranted() {
        if (coinBottomAdView != null) {
            coinBottomAdView.startCountDown();
        }
    }

    /**
     * Fixed scene value passed with every report from this screen; the retain and close reports
     * pass the same 3 as a literal.
     */
    protected int getSceneType() {
        return 3;
    }

    /**
     * Called when the server answers -1: switches the bottom bar title and guide labels to the
     * claimed state and resets the reserve guide.
     */
    public void showAllCoinsClaimed() {
        ToastUtil.show("今天金币已领取完，请明天再来");
        coinBottomAdView.setRewardTitle();
        adGuideView.showClaimLabels();
        reserveAdGuideView.reset();
    }

    /**
     * Starts playback and shows the loading view, which onVideoStart or onVideoError hides again.
     */
    public void loadVideo() {
        videoPlayer.play(currentAd.getEntity().mVideoUrl);
        coinBottomAdView.bindAd(adController, currentAd, coinCounts, needCommitCoin);
        new ImageLoader().displayRounded(adIconView, currentAd.getIconUrl());
        videoLoadingView.show();
    }

    /**
     * Coin extras are shown only when center coins are enabled: ratio 1 passes both amounts, ratio
     * 2 passes coinCounts[0] twice, and any other ratio leaves them unset.
     */
    public void showCenterAdView() {
        centerAdView.setVisibility(View.VISIBLE);
        centerAdView.bindAd(currentAd.getEntity());
        if (ToConfig.isCenterCoinEnabled()) {
            int coinRatio = CoinConfig.coinRatio;
            if (coinRatio == 1) {
                centerAdView.updateExtra(coinCounts.get(0), coinCounts.get(1));
            } else if (coinRatio == 2) {
                centerAdView.updateExtra(coinCounts.get(0), coinCounts.get(0));
            }
        }
        reportAd(currentAd.getEntity(), "9000000020", getSceneType());
    }

    /**
     * Requires coinCount to hold at least two values; a fast repeated call returns before
     * currentAd is replaced, so nothing is launched.
     */
    public static void start(Activity context, int adType, CoinVideoAd ad, int coinCount[]) {
        if (CommonUtil.isFastClick()) return;
        currentAd = ad;
        Intent intent = new Intent(context, ToCoinVideoAdActivity.class);
        intent.putExtra("intent_key_ad_type", adType);

        ArrayList<Integer> list = new ArrayList<>();
        list.add(coinCount[0]);
        list.add(coinCount[1]);
        intent.putIntegerArrayListExtra("intent_key_coin_count", list);

        context.startActivity(intent);
    }

    /**
     * Releases player and controller after super.finish(), then reports the close and registers
     * the ad with the manager whenever an ad was set.
     */
    @Override
    public void finish() {
        super.finish();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (adController != null) {
            adController.release();
        }
        if (currentAd != null) {
            reportAd(currentAd.getEntity(), "9000000008", getSceneType());
            CoinVideoAdManager.getInstance().register(currentAd);
            // 未激活时加入预备广告
            if (!(adController.getState() == AdState.AD_STATE_ACTIVATED
                    || adController.getState() == AdState.AD_STATE_NORMAL
                    || userClickedAd && !ToConfig.isReserveAfterClickEnabled())) {
                // An ad goes into the reserve pool only if it is neither activated nor in its
                // normal state, and not when the user already clicked through while
                // reserve-after-click is disabled. This reads adController, so it assumes initViews
                // got past the null-ad exit.
                ReserveAdManager.getInstance().addItem(new StyleAdItem(currentAd.getEntity(),
                        adController.getState(),
                        getSceneType(),
                        adController.getFilePath(),
                        adController.getDownloadId(), currentAd.getKey(), coinCounts.get(0), needCommitCoin));
            }
        }
        // These two views are released last, after the reserve decision has read the controller
        // state.
        if (reserveAdGuideView != null) {
            reserveAdGuideView.release();
        }
        if (centerAdView != null) {
            centerAdView.hide();
        }
    }

    /**
     * Close taps pick one of four outcomes in order: close directly, show the reserve ad guide
     * once, treat the close as an ad click, or pause and show the retain dialog.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastClick()) return;
        if (v.getId() == R.id.iv_close) {
            // Once the reserve guide has been shown, the next close tap always exits; it also
            // exits while the bottom bar is not ready and the video is still playing.
            if (guideShown || (coinBottomAdView.isNotReadyState() && videoPlayer.isPlaying())) {
                CoinVideoAdManager.getInstance().notifyClose(currentAd);
                finish();
            } else if (!rewardClaimed && !coinBottomAdView.hasClickedAd() && ReserveAdManager.getInstance().peekReady() != null
                    && ReserveAdManager.getInstance().peekReady().getEntity() != null
                    && ToConfig.isReserveGuideEnabled()) {
                // Setting guideShown here means this branch runs at most once, and the ad views
                // are hidden so the reserve guide stands alone.
                guideShown = true;
                reserveAdGuideView.show(ReserveAdManager.getInstance().peekReady(), "2");
                centerAdView.setVisibility(View.GONE);
                coinBottomAdView.setVisibility(View.INVISIBLE);
                adIconView.setVisibility(View.INVISIBLE);
            } else if (!rewardClaimed && !coinBottomAdView.hasClickedAd() && ToConfig.isCloseClickEnabled()) {
                // With close-click enabled, the first close tap opens the ad instead of closing,
                // and it marks the click so finish() can skip the reserve pool.
                rewardClaimed = true;
                userClickedAd = true;
                handleAdClick();
                reportAd(currentAd.getEntity(), "9000000021", 3);
            } else {
                if (videoPlayer != null) videoPlayer.pause();
                VideoAdRetainDialog dialog = new VideoAdRetainDialog();
                dialog.setCallback(retainDialogListener);
                // commitAllowingStateLoss lets the dialog be added even if the activity state has
                // already been saved.
                getSupportFragmentManager().beginTransaction()
                        .add(dialog, "to_retain_dialog")
                        .commitAllowingStateLoss();
                reportAd(currentAd.getEntity(), "9000000011",
                        3);
            }
        } else if (v.getId() == R.id.root) {
            // Taps on the whole root area count as ad clicks only when content clicks are enabled
            // in config.
            if (ToConfig.isContentClickEnabled()) { // 点击广告内容区域
                reportAd(currentAd.getEntity(), "9000000032", getSceneType());
                handleAdClick();
                userClickedAd = true;
            }
        }
    }

    /**
     * Playback follows the activity lifecycle: paused when leaving the screen, resumed on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    // 视频加载失败时提示重试或关闭
    private void showLoadFailedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("视频加载失败")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        videoLoadingView.show();
                        videoPlayer.play(currentAd.getEntity().mVideoUrl);
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToCoinVideoAdActivity.this.finish();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Pops the download guide out of the bottom bar: it starts at scale 0, two fifths across the
     * screen and at the bar's vertical center, then grows and slides to its laid-out position in
     * 300 ms.
     */
    private void showGuideAnimation() {
        overlayView.setVisibility(View.VISIBLE);
        adGuideView.bind(adController, currentAd.getEntity(), coinCounts.get(0),
                needCommitCoin);
        // Posting defers the work until after layout so getX and getY return the final position;
        // on a 1080-pixel-wide screen the start offset is 432.
        adGuideView.post(new Runnable() {
            @Override
            public void run() {
                float x = adGuideView.getX();
                float y = adGuideView.getY();
                int originX = ScreenUtils.screenWidth * 2 / 5;
                int originY = (coinBottomAdView.getBottom() + coinBottomAdView.getTop()) / 2; // 初始位置
                adGuideView.setPivotX(95);
                adGuideView.setPivotY(95);
                adGuideView.setScaleX(0);
                adGuideView.setScaleY(0);
                adGuideView.setTranslationX(originX);
                adGuideView.setTranslationY(originY);
                ViewCompat.animate(adGuideView).scaleX(1).scaleY(1)
                        .translationX(x).translationY(y)
                        .setDuration(300).start();
                adGuideView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Ads with a jump URL open in a web view and count as activated at once; others must start a
     * download, and click reporting only happens when startDownload returns true.
     */
    private void handleAdClick() {
        if (currentAd != null) {
            if (!TextUtils.isEmpty(currentAd.getEntity().mJumpUrl)) {
                adController.clickAd(currentAd.getEntity());
                adManager.notifyClick(currentAd);
                reportAd(currentAd.getEntity(), "9000000002", getSceneType());
                ToWebViewActivity.open(TMSDKContext.getApplicationContext(),
                        currentAd.getEntity().mJumpUrl,
                        currentAd.getEntity().mMainTitle);
                activatedListener.onActivated();
            } else if (adController.startDownload(currentAd.getEntity())) {
                adController.clickAd(currentAd.getEntity());
                adManager.notifyClick(currentAd);
                reportAd(currentAd.getEntity(), "9000000002", getSceneType());
            }
        }
    }

    /**
     * The coin text from config is appended after the number, so 30 yields the success text
     * followed by 30 and that unit.
     */
    public void showCoinToast(int coinCount) {
        ToastUtil.show(String.format("成功领取%d" + CoinConfig.coinText, coinCount));
    }

    /**
     * Each request, retries included, carries a fresh random UUID, and the fixed first argument 3
     * matches this screen's scene value.
     */
    private void requestCoin(int coins, CoinTaskType taskType, HttpCallback<String> callback) {
        CoinRequester.request(3, taskType, coins,
                ToSdkAd.userId,
                UUID.randomUUID().toString(), "",
                callback);
    }

    /**
     * Implemented by activatedListener and handed to the guide view and bottom bar so each can
     * trigger the one-time coin payout.
     */
    public interface ActivatedListener {
        void onActivated();
    }
}
