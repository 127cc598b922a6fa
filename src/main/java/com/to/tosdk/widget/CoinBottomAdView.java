/*
 * Bottom banner for a coin video ad: it shows the ad's icon and titles, an action button that
 * walks through an ad lifecycle, and a coin icon that unlocks after a countdown. bindAd stores the
 * ad, controller and rewards and creates the 15-second countdown; onFinishInflate starts that
 * countdown 3000 ms later, so bindAd must run within that delay. Clicks and the
 * AdController.Listener download and install callbacks move the view through NORMAL, DOWNLOADING,
 * DOWNLOADED, INSTALLED and ACTIVATED. Each move goes through updateState, which rewrites the
 * button and, once the countdown has finished, the coin caption.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.activity.ToWebViewActivity;
import com.to.base.util.CommonUtil;
import com.to.base.util.ImageLoader;
import com.to.base.util.RandomUtils;
import com.to.base.util.ScreenUtils;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.coinvideo.CoinVideoAd;
import com.to.tosdk.ad.coinvideo.CoinVideoAdManager;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;

import java.util.List;

/**
 * 金币广告底部视图
 */
public class CoinBottomAdView extends FrameLayout implements View.OnClickListener, AdController.Listener<StyleAdEntity> {

    /**
     * Shared by the coin overlay pulse, so each restart of it does not allocate a new
     * interpolator.
     */
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * The five state values follow the ad's lifecycle in order; the state field holds one of them,
     * or 0 before bindAd runs.
     */
    private static final int VIEW_STATE_NORMAL = 1;

    private static final int VIEW_STATE_DOWNLOADING = 2;

    private static final int VIEW_STATE_DOWNLOADED = 3;

    private static final int VIEW_STATE_INSTALLED = 4;

    private static final int VIEW_STATE_ACTIVATED = 5;

    /**
     * Told about every recorded ad click, alongside the controller's own clickAd call.
     */
    private CoinVideoAdManager adManager = CoinVideoAdManager.getInstance();

    private int layoutMode = 1;

    private AdController adController;

    private ImageView adIcon;

    private ImageView coinIcon;

    private ImageView coinOverlay;

    private ImageView actionFlash;

    private TextView titleText;

    private TextView subtitleText;

    private FrameLayout actionLayout;

    private TextView actionTitle;

    private TextView actionSubTitle;

    private TextView getCoinText;

    private View actionBg;

    private View progressBar;

    private CircleProgressView progressView;

    private CoinVideoAd ad;

    /**
     * Measured width of the action button, cached on each measure so updateProgress can scale the
     * progress bar to it.
     */
    private int actionWidth;

    private int state;

    /**
     * Set only by onDownloadComplete; onClick will not start an install while it is null.
     */
    private String apkPath;

    private CountDownHelper countDownTimer;

    /**
     * Index 0 is the reward shown for the download path and index 1 the one for the web-page path,
     * so the list needs at least two entries.
     */
    private List<Integer> rewards;

    private boolean needCommitCoin;

    private ToCoinVideoAdActivity.ActivatedListener activatedListener;

    public CoinBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ring animation runs for 15000 ms, the same length as the timer built in bindAd, so the
     * ring and the digits finish together.
     */
    public void startCountDown() {
        progressView.runProgressAnimation(15000);
        countDownTimer.start();
    }

    private void startFlashAnimation() {
        // Slides the flash from one own-width left of its start to five widths right, with no
        // vertical motion, repeating every 2500 ms with no end.
        TranslateAnimation animFlash = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 5f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animFlash.setDuration(2500);
        animFlash.setRepeatCount(Animation.INFINITE);
        actionFlash.startAnimation(animFlash);
    }

    private void startCoinOverlayAnimation() {
        // Fades in over 500 ms and back out over 500 ms, with no end, so the overlay pulses once a
        // second.
        AlphaAnimation animOverlay = new AlphaAnimation(0f, 1f);
        animOverlay.setDuration(500);
        animOverlay.setRepeatMode(AlphaAnimation.REVERSE);
        animOverlay.setRepeatCount(Animation.INFINITE);
        animOverlay.setInterpolator(interpolator);
        coinOverlay.startAnimation(animOverlay);
    }

    /**
     * Type 1 or lower leaves the view untouched; types 2 to 4 hide it at once and slide it in from
     * the left, bottom or right 3000 ms later, over 600 ms.
     */
    public void animateInRandomly() {
        int type = RandomUtils.randomInRange(1, 5);
        if (type <= 1) {
            return;
        }
        setVisibility(GONE);
        TranslateAnimation animation = null;
        switch (type) {
            case 2:  // from left to right
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, -1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                break;
            case 3:  // from bottom to top
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                break;
            case 4:  // from right to left
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                break;
            default:
                break;
        }
        if (null != animation) {
            final TranslateAnimation finalAnimation = animation;
            animation.setDuration(600);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnimation(finalAnimation);
                    // Visibility is restored in the same posted step that starts the slide, so the
                    // view never shows at its resting place first.
                    setVisibility(VISIBLE);
                }
            }, 3000);
        }
    }

    public void markActivated() {
        updateState(VIEW_STATE_ACTIVATED);
    }

    @Override
    public void onClick(View view) {
        // Drops repeated taps that arrive too close together.
        if (CommonUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.ll_ad_action && ad != null) {
            if (state == VIEW_STATE_NORMAL) {
                openAdTarget();
            } else if (state == VIEW_STATE_DOWNLOADED) {
                // An install is only started once a completed download has reported its file path.
                if (apkPath != null) {
                    adController.install(ad.getEntity());
                    reportEvent("9000000005");
                }
            } else if (state == VIEW_STATE_INSTALLED) {
                adController.openApp(ad.getEntity());
                // Opening the installed app counts as activation, and the listener is told right
                // away.
                updateState(VIEW_STATE_ACTIVATED);
                if (activatedListener != null) {
                    activatedListener.onActivated();
                }
            } else if (state == VIEW_STATE_ACTIVATED) {
                // Once activated, only H5 ads reopen their page; other types ignore the tap.
                if (ad.getEntity().mAdType == StyleAdEntity.AD_TYPE.H5) {
                    openAdTarget();
                }
            }
        } else if (view.getId() == R.id.iv_ad_coin) {
            // The coin icon reports its own event and then uses the same state dispatch as
            // handleActionClick; it stays disabled until the countdown ends.
            reportEvent("9000000010");
            handleActionClick();
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the layout into this frame itself, so the lookups below find the children added
        // here.
        inflate(getContext(), R.layout.to_coin_ad_bottom_layout, this);
        adIcon = findViewById(R.id.iv_ad_icon);
        coinIcon = findViewById(R.id.iv_ad_coin);
        titleText = findViewById(R.id.tv_ad_title);
        subtitleText = findViewById(R.id.tv_ad_subtitle);
        actionLayout = findViewById(R.id.ll_ad_action);
        actionTitle = findViewById(R.id.tv_action_title);
        actionSubTitle = findViewById(R.id.tv_action_sub_title);
        actionBg = findViewById(R.id.v_action_bg);
        progressBar = findViewById(R.id.v_progress_bar);
        progressView = findViewById(R.id.circle_progress_view);
        getCoinText = findViewById(R.id.tv_get_coin);
        coinOverlay = findViewById(R.id.iv_ad_coin_overlay);
        actionFlash = findViewById(R.id.iv_action_flash);
        // A positive channel is used as a drawable id to replace the coin image. Zero or less
        // keeps the image from the layout.
        if(ToSdkAd.channel > 0) {
            coinIcon.setImageResource(ToSdkAd.channel);
        }
        actionLayout.setOnClickListener(this);
        coinIcon.setOnClickListener(this);
        // The countdown starts 3000 ms after inflation and uses the timer that bindAd creates.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startCountDown();
            }
        }, 3000);
        startFlashAnimation();
        // The coin stays disabled until the countdown's onFinish decides whether to enable it.
        coinIcon.setEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        actionWidth = actionLayout.getMeasuredWidth();
    }

    public void setActivatedListener(ToCoinVideoAdActivity.ActivatedListener activatedListener) {
        this.activatedListener = activatedListener;
    }

    /**
     * With a non-empty jump URL it opens the page and marks the ad activated at once. Otherwise it
     * asks the controller to start a download; only when that returns true is the click recorded
     * and the state moved to DOWNLOADING. On false the state stays NORMAL and nothing is reported.
     */
    public void openAdTarget() {
        if (ad != null) {
            if (!TextUtils.isEmpty(ad.getEntity().mJumpUrl)) {
                adController.clickAd(ad.getEntity());
                adManager.notifyClick(ad);
                reportEvent("9000000002");
                // Uses the application context, so the page opens without this view's activity.
                ToWebViewActivity.open(TMSDKContext.getApplicationContext(), ad.getEntity().mJumpUrl, ad.getTitle());
                updateState(VIEW_STATE_ACTIVATED);
                if (activatedListener != null) {
                    activatedListener.onActivated();
                }
            } else if (adController.startDownload(ad.getEntity())) {
                //开始下载
                adController.clickAd(ad.getEntity());
                adManager.notifyClick(ad);
                reportEvent("9000000002");
                updateState(VIEW_STATE_DOWNLOADING);
            }
        }
    }

    /**
     * Any later updateState that sets the button title overwrites this text.
     */
    public void setRewardTitle() {
        actionTitle.setText("领取超额");
    }

    @Override
    public void onApkReady(StyleAdEntity ad) {

    }

    @Override
    public void onDownloadStart(long id, StyleAdEntity ad) {

    }

    /**
     * After installation the view moves to the installed state, whose action opens the app.
     */
    @Override
    public void onInstalled(StyleAdEntity ad) {
        updateState(VIEW_STATE_INSTALLED);
    }

    /**
     * Also true before bindAd, while the state is still 0.
     */
    public boolean isNotReadyState() {
        return this.state != VIEW_STATE_NORMAL;
    }

    /**
     * Here the DOWNLOADED branch does not look at apkPath, and ACTIVATED does nothing even for H5
     * ads, unlike the button's branch in onClick.
     */
    public void handleActionClick() {
        if (state == VIEW_STATE_NORMAL) {
            openAdTarget();
        } else if (state == VIEW_STATE_DOWNLOADING) {
            // nothing to do while downloading
        } else if (state == VIEW_STATE_DOWNLOADED) {
            adController.install(ad.getEntity());
            reportEvent("9000000005");
        } else if (state == VIEW_STATE_INSTALLED) {
            adController.openApp(ad.getEntity());
            updateState(VIEW_STATE_ACTIVATED);
            if (activatedListener != null) {
                activatedListener.onActivated();
            }
        }
    }

    /**
     * The ad, controller, rewards and the timer are all set before updateState(NORMAL), because
     * that call reads the rewards and asks the timer whether it has finished.
     */
    public void bindAd(AdController adController, CoinVideoAd ad, List<Integer> rewards, boolean needCommitCoin) {
        this.adController = adController;
        this.rewards = rewards;
        this.ad = ad;
        titleText.setText(ad.getEntity().mMainTitle);
        subtitleText.setText(ad.getEntity().mSubTitle);
        getCoinText.setText(getContext().getString(R.string.to_coin_video_bottom_icon, CoinConfig.coinText));
        new ImageLoader().displayRounded(adIcon, ad.getIconUrl());
        countDownTimer = new CountDownHelper(15000, 1000) {
            @Override
            public void onFinish() {
                startCoinOverlayAnimation();
                // Re-applying the current state now that the timer has finished lets updateState
                // replace the countdown digits with the caption for that state.
                updateState(CoinBottomAdView.this.state);
                // An ad activated during the countdown keeps its coin disabled.
                coinIcon.setEnabled(CoinBottomAdView.this.state != VIEW_STATE_ACTIVATED);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are floored and zero-padded: 9500 ms left gives 9, shown as
                // "0:09"; 15000 ms gives "0:15".
                getCoinText.setText("0:" + String.format("%02d", millisUntilFinished/1000));
            }
        };
        updateState(VIEW_STATE_NORMAL);
        this.needCommitCoin = needCommitCoin;
    }

    @Override
    public void onDownloadProgress(long id, StyleAdEntity ad, float progress) {
        // Each progress event re-applies the downloading look before resizing the bar, so progress
        // that arrives without an earlier tap still shows the right state.
        updateState(VIEW_STATE_DOWNLOADING);
        updateProgress(progress);
    }

    @Override
    public void onDownloadComplete(long id, StyleAdEntity ad, String file) {
        apkPath = file;
        updateState(VIEW_STATE_DOWNLOADED);
    }

    @Override
    public void onDownloadFailed(long id, StyleAdEntity ad) {

    }

    @Override
    public void onAlreadyInstalled(StyleAdEntity ad) {

    }

    /**
     * Every report carries the fixed ad type 3 as text, together with the bound ad's entity, so ad
     * must already be bound.
     */
    private void reportEvent(String name) {
        AdEventReporter.reportAdEvent(name, String.valueOf(getAdType()), ad.getEntity());
    }

    private int getAdType() {
        return 3;
    }

    /**
     * Rewrites the button and coin caption for the target state and stores it last. The coin
     * caption changes only once the timer has finished, because until then onTick owns that text.
     */
    private void updateState(int state) {
        if (state == VIEW_STATE_NORMAL) {
            // The jump URL decides between the view-the-page wording with reward index 1 and the
            // download wording with reward index 0.
            if (!ad.isJumpUrlEmpty()) {
                actionTitle.setText("立即查看");
                actionSubTitle.setText("点击查看可获取" + String.valueOf(rewards.get(1)) + CoinConfig.coinText + "奖励");
                if (countDownTimer.isFinished()) {
                    getCoinText.setText("查看领取");
                }
            } else {
                actionSubTitle.setVisibility(VISIBLE);
                actionTitle.setText(R.string.to_ad_download_now);
                actionBg.setBackgroundResource(R.drawable.to_bg_ad_action_progress_bar);
                actionSubTitle.setText(String.format("打开应用领取%d" + CoinConfig.coinText, rewards.get(0)));
                if (countDownTimer.isFinished()) {
                    getCoinText.setText("下载领取");
                }
            }
        } else if (state == VIEW_STATE_DOWNLOADING) {
            actionSubTitle.setVisibility(View.GONE);
            actionBg.setBackgroundResource(R.drawable.to_bg_ad_action_progress);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setBackgroundResource(R.drawable.to_bg_ad_action_progress_bar);
            if (countDownTimer.isFinished()) {
                getCoinText.setText("下载中");
            }
        } else if (state == VIEW_STATE_DOWNLOADED) {
            progressBar.setVisibility(View.GONE);
            actionSubTitle.setVisibility(View.VISIBLE);
            actionTitle.setText(R.string.to_ad_install_now);
            actionBg.setBackgroundResource(R.drawable.to_bg_ad_action_normal);
            if (countDownTimer.isFinished()) {
                getCoinText.setText("安装领取");
            }
        } else if (state == VIEW_STATE_INSTALLED) {
            actionTitle.setText(R.string.to_open_now);
            if (countDownTimer.isFinished()) {
                getCoinText.setText("打开领取");
            }
        } else if (state == VIEW_STATE_ACTIVATED) {
            // Activation always disables the coin and stops the button flash. Only after the
            // countdown does it also mark the coin selected and hide the pulsing overlay.
            actionSubTitle.setVisibility(View.GONE);
            actionTitle.setText(R.string.to_ad_activated);
            actionBg.setBackgroundResource(R.drawable.to_bg_ad_action_done);
            actionTitle.setTextColor(0xff666666);
            actionFlash.clearAnimation();
            actionFlash.setVisibility(INVISIBLE);
            coinIcon.setEnabled(false);
            if (countDownTimer.isFinished()) {
                getCoinText.setText("已领取");
                coinIcon.setSelected(true);
                coinOverlay.clearAnimation();
                coinOverlay.setVisibility(INVISIBLE);
            }
        }
        this.state = state;
    }

    private void updateProgress(float progress) {
        // Progress is a fraction: 0.42 shows "42%" and makes the bar 42% of actionWidth.
        actionTitle.setText((int) (progress * 100) + "%");
        int width = (int) (actionWidth * progress);
        // The 10 dp floor keeps the bar visible at 0 and very low progress.
        progressBar.getLayoutParams().width = Math.max(ScreenUtils.dpToPx(10f), width);
        progressBar.requestLayout();
    }

    /**
     * True once the user acted on the ad (download started, page opened): the state has left NORMAL.
     */
    public boolean hasClickedAd() {
        // Same check as isNotReadyState: leaving NORMAL through a page open or a started download
        // counts as a click.
        return isNotReadyState();
    }

    public boolean isActivatedState() {
        return state == VIEW_STATE_ACTIVATED;
    }
}
