/*
 * Two-step guide panel for an app-download ad. Step 1 downloads and installs the app; step 2 opens
 * it and claims the coin reward. bind supplies the controller, ad and reward and fills the labels.
 * As the controller's listener, the view moves through AdState values as download-start,
 * download-complete and install events arrive. updateState is the one place that maps a state to
 * button texts, enabled flags, selected steps and optional finger hints. onFinishInflate must run
 * before bind or any callback, because it looks up every child view.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.CommonUtil;
import com.to.base.util.ToastUtil;
import com.to.tosdk.AdEventReporter;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;

/**
 *  广告操作说明
 */
public class AdGuideView extends FrameLayout implements View.OnClickListener,AdController.Listener<StyleAdEntity> {

    /**
     * Set by bind, and used to install and open the advertised app.
     */
    private AdController adController;
    /**
     * Current step. The ordinal checks treat states declared before AD_STATE_DOWNLOADED as not yet
     * downloaded, and those before AD_STATE_INSTALLED as not installed.
     */
    private AdState adState;
    private StyleAdEntity adEntity;
    private int rewardAmount;
    private boolean needCommitCoin;
    /**
     * Optional listener, told when the user claims the reward in step 2.
     */
    private ToCoinVideoAdActivity.ActivatedListener activatedCallback;

    private View step2ActionLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView step1View;
    private TextView downloadAppView;
    private TextView downloadActionView;
    private TextView step2View;
    private TextView coinView;
    private TextView step2ActionTextView;
    private ImageView step2CoinImage;

    /**
     *  奖励到账提示
     */
    private TextView activeTipsView;

    private ProgressButton progressButton;
    private ImageView lightImage;

    private ViewGroup finger1Container;
    private ViewGroup finger2Container;
    private ImageView finger1Image;
    private ImageView finger2Image;
    private RipperView ripple1View;
    private RipperView ripple2View;
    private ScaleAnimation pulseAnimation;

    public AdGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGuideView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children are inflated here, after this view itself was inflated from XML. Every
        // findViewById below depends on this call.
        inflate(getContext(), R.layout.to_ad_guide_view, this);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        step1View = findViewById(R.id.tv_step_1);
        downloadActionView = findViewById(R.id.tv_download_action);
        step2View = findViewById(R.id.tv_step_2);
        coinView = findViewById(R.id.tv_coin);
        progressButton = findViewById(R.id.progress_button);
        step2ActionLayout = findViewById(R.id.ll_step_2_action);
        step2ActionTextView = findViewById(R.id.tv_step_2_action);
        step2CoinImage = findViewById(R.id.iv_step_2_coin);
        // A positive ToSdkAd.channel is used as a drawable resource id. Otherwise the image from
        // the layout stays.
        if(ToSdkAd.channel > 0) {
            step2CoinImage.setImageResource(ToSdkAd.channel);
        }
        downloadAppView = findViewById(R.id.tv_download_app);

        lightImage = findViewById(R.id.iv_light);

        finger1Container = findViewById(R.id.fl_finger1);
        finger2Container = findViewById(R.id.fl_finger2);
        finger1Image = findViewById(R.id.iv_finger1);
        finger2Image = findViewById(R.id.iv_finger2);
        ripple1View = findViewById(R.id.ripper1);
        ripple2View = findViewById(R.id.ripper2);

        activeTipsView = findViewById(R.id.tv_active_tips);

        //set listeners
        downloadActionView.setOnClickListener(this);
        step2ActionLayout.setOnClickListener(this);

        // Initial state. onClick compares against adState, so it must be set before the first tap.
        adState = AdState.AD_STATE_NORMAL;
    }

    public void setAdActivatedListener(ToCoinVideoAdActivity.ActivatedListener callback) {
        this.activatedCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped.
        if(CommonUtil.isFastClick()) {
            return;
        }
        if(v.getId() == R.id.tv_download_action) {
            // Before the download completes, a tap only shows a toast. From INSTALLED on, neither
            // branch matches and updateState has disabled the button.
            if(adState.ordinal() < AdState.AD_STATE_DOWNLOADED.ordinal()) {
                ToastUtil.show("正在下载");
            }else if(adState == AdState.AD_STATE_DOWNLOADED) {
                // Requests the install and reports two events. The state changes only when
                // onInstalled arrives.
                adController.install(adEntity);
                reportEvent("9000000005");
                reportEvent("9000000027");
            }
        }else if(v.getId() == R.id.ll_step_2_action) {
            // Claiming requires at least the installed state. Once the state is activated,
            // updateState disables this layout.
            if(adState.ordinal() < AdState.AD_STATE_INSTALLED.ordinal()) {
                ToastUtil.show("请先完成下载安装应用");
            }else {
                //激活&领取金币
                updateState(AdState.AD_STATE_ACTIVATED);
                adController.openApp(adEntity);
                // 内部上报
                reportEvent("9000000028");

                // 通知外部
                if (activatedCallback != null) {
                    activatedCallback.onActivated();
                }
            }
        }
    }

    private void startLightRotation() {
        if(lightImage != null) {
            // One full turn around the image centre every 3 seconds, repeating forever at constant
            // speed.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(3000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            lightImage.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * Builds one shared pulse animation on first use and runs it on at most one finger: finger 1
     * in DOWNLOADED, finger 2 in INSTALLED. The other finger's animation and ripple are cleared.
     */
    private synchronized void updateFingerAnimations() {
        if(pulseAnimation == null) {
            pulseAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(500);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(Animation.INFINITE);
        }

        if(adState == AdState.AD_STATE_DOWNLOADED) {
            finger1Image.startAnimation(pulseAnimation);
            ripple1View.startRipple();
        }else {
            finger1Image.clearAnimation();
            ripple1View.stopRipple();
        }

        if(adState == AdState.AD_STATE_INSTALLED) {
            finger2Image.startAnimation(pulseAnimation);
            ripple2View.startRipple();
        }else {
            finger2Image.clearAnimation();
            ripple2View.stopRipple();
        }
    }

    @Override
    public void onDownloadFailed(long downloadId, StyleAdEntity adEntity) {
    }

    @Override
    public void onDownloadStart(long downloadId, StyleAdEntity adEntity) {
        // updateState already sets both visibilities. These lines repeat that and reset the bar to
        // 0.
        updateState(AdState.AD_STATE_DOWNLOADING);
        progressButton.setVisibility(VISIBLE);
        downloadActionView.setVisibility(INVISIBLE);
        progressButton.setProgress(0);
    }

    @Override
    public void onDownloadComplete(long downloadId, StyleAdEntity adEntity, String apkPath) {
        updateState(AdState.AD_STATE_DOWNLOADED);
    }

    @Override
    public void onDownloadProgress(long downloadId, StyleAdEntity adEntity, float progress) {
        // Progress arrives as a fraction and is converted to a percentage by setDownloadProgress.
        setDownloadProgress(progress);
    }

    @Override
    public void onApkReady(StyleAdEntity adEntity) {
    }

    @Override
    public void onAlreadyInstalled(StyleAdEntity adEntity) {
    }

    @Override
    public void onInstalled(StyleAdEntity adEntity) {
        updateState(AdState.AD_STATE_INSTALLED);
    }

    public void bind(AdController adController, StyleAdEntity ad, int rewardAmount, boolean needCommitCoin) {
        this.adController = adController;
        this.needCommitCoin = needCommitCoin;
        this.adEntity = ad;
        this.rewardAmount = rewardAmount;

        // The title gets the reward amount and the coin name. The subtitle is formatted with 2,
        // the same value updateState uses before install; it drops to 1 from install onward.
        titleView.setText(getContext().getString(R.string.to_ad_guide_title, rewardAmount, CoinConfig.coinText));
        subtitleView.setText(String.format(getContext().getString(R.string.to_ad_guide_subtitle), 2));
        downloadAppView.setText(String.format(getContext().getString(R.string.to_ad_download_app), ad.mSubTitle));
        activeTipsView.setText(getContext().getString(R.string.to_ad_guide_view_active_tips, CoinConfig.coinText));

        //show coin label
        coinView.setText(rewardAmount + CoinConfig.coinText);

        //rotate light
        startLightRotation();

        //report event
        reportEvent("9000000015");
    }

    /**
     * Lets the host mark the reward as claimed from outside, without opening the app or reporting
     * an event.
     */
    public void onActivated() {
        updateState(AdState.AD_STATE_ACTIVATED);
    }

    private void updateState(AdState state) {
        //update step state
        step1View.setSelected(state.ordinal() < AdState.AD_STATE_INSTALLED.ordinal());
        step2View.setSelected(state == AdState.AD_STATE_INSTALLED);

        progressButton.setVisibility(state == AdState.AD_STATE_DOWNLOADING ? VISIBLE : INVISIBLE);

        //update download action
        downloadActionView.setVisibility(state == AdState.AD_STATE_DOWNLOADING ? INVISIBLE : VISIBLE);
        // NORMAL shows the download label and DOWNLOADED the install label. Every other state
        // shows the installed label, but during DOWNLOADING the button is hidden.
        downloadActionView.setText(state == AdState.AD_STATE_NORMAL ? "下载" :
                (state == AdState.AD_STATE_DOWNLOADED ? "安装" : "已安装"));
        step2ActionTextView.setText(state == AdState.AD_STATE_ACTIVATED ? "已领取" : "领取");

        // The download button stays enabled for every state before INSTALLED. The claim layout and
        // its coin icon stay until ACTIVATED.
        downloadActionView.setEnabled(state.ordinal() < AdState.AD_STATE_INSTALLED.ordinal());

        step2ActionLayout.setEnabled(state.ordinal() < AdState.AD_STATE_ACTIVATED.ordinal());
        step2CoinImage.setVisibility(state.ordinal() < AdState.AD_STATE_ACTIVATED.ordinal() ?
                VISIBLE : GONE);

        //update titles
        subtitleView.setText(state == AdState.AD_STATE_ACTIVATED ? "奖励已经领取完了" : String.format(getContext().getString(R.string.to_ad_guide_subtitle),
                (state.ordinal() < AdState.AD_STATE_INSTALLED.ordinal() ? 2 : 1)));

        //update  state
        adState = state;

        // Runs after adState is stored, because updateFingerAnimations reads the field rather than
        // the argument. With the config flag off, the finger hints are never shown or animated.
        if(AdConfigManager.isVideoCoinGuideFingerEnabled()) {
            //update finger visibility
            finger1Container.setVisibility(state == AdState.AD_STATE_DOWNLOADED ? VISIBLE : INVISIBLE);
            finger2Container.setVisibility(state == AdState.AD_STATE_INSTALLED ? VISIBLE : INVISIBLE);
            updateFingerAnimations();
        }
    }

    private void setDownloadProgress(float progress) {
        if(progressButton != null) {
            // Converts the fraction to a percentage, truncating, e.g. 0.427 becomes 42.
            progressButton.setProgress((int)(progress * 100));
        }
    }

    private void reportEvent(String eventId) {
        // Every event carries the fixed type from getAdType, as a string, and the bound ad entity.
        AdEventReporter.reportAdEvent(eventId, String.valueOf(getAdType()), adEntity);
    }

    private int getAdType() {
        return 3;
    }

    public void showClaimLabels() {
        // Overwrites the subtitle and the step-2 label. Any later updateState call sets both texts
        // again.
        subtitleView.setText("领取超额");
        step2ActionTextView.setText("领取超额");
    }

}
