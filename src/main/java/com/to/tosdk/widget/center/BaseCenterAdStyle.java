/*
 * Shared base for the center ad card styles. bindViews finds the card's common views, bind fills
 * them from a StyleAdEntity and starts the finger guide, and stop halts the guide and the button
 * shake. Subclasses supply the layout, add their own views and call startButtonRotation after
 * bind. The entity kept by bind is what showExtraReward later reads. bindViews must run before
 * bind, stop or showExtraReward, since those use the found views without null checks.
 */
package com.to.tosdk.widget.center;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.ImageLoader;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.widget.RipperView;

public abstract class BaseCenterAdStyle implements CenterAdStyle {

    ImageView icon;
    TextView title;
    TextView desc;
    TextView button;
    ViewGroup root;
    /**
     * Last non-null entity given to bind. It stays null until one arrives, and while it is null
     * showExtraReward does nothing.
     */
    StyleAdEntity entity;
    ImageView finger;
    RipperView ripper;
    ViewGroup fingerLayout;
    /**
     * The current button shake. It is null until startButtonRotation runs, and it is kept so that
     * stop and the next shake can end it.
     */
    private ObjectAnimator objectAnimator;

    /**
     * Runs only when the config flag is on; otherwise nothing changes. The finger scales between
     * 110% and 90% about its center, 500 ms each way.
     */
    public void showFingerGuide() {

        if (AdConfigManager.isVideoCoinGuideFingerEnabled()) {
            fingerLayout.setVisibility(View.VISIBLE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            // Repeats forever; stop clears it.
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            finger.startAnimation(scaleAnimation);
            ripper.startRipple();
        }
    }


    @Override
    public void bindViews(View view) {
        root = view.findViewById(R.id.center_lay);
        icon = view.findViewById(R.id.center_icon_iv);
        title = view.findViewById(R.id.center_title_tv);
        desc = view.findViewById(R.id.center_desc_tv);
        button = view.findViewById(R.id.center_check_btn);
        finger = view.findViewById(R.id.iv_finger);
        ripper = view.findViewById(R.id.ripper);
        fingerLayout = view.findViewById(R.id.fl_finger);
    }

    @Override
    public void stop() {
        finger.clearAnimation();
        ripper.stopRipple();
        if (objectAnimator != null) {
            objectAnimator.end();
        }
    }

    @Override
    public void bind(StyleAdEntity entity) {
        if (entity != null) {
            this.entity = entity;

            root.setVisibility(View.VISIBLE);
            new ImageLoader().displayRounded(icon, entity.mIconUrl);
            title.setText(entity.mSubTitle);
            desc.setText(entity.mMainTitle);
            // App-type ads get the first label and every other type gets the second.
            button.setText(entity.mAdType == StyleAdEntity.AD_TYPE.APP ? "点我玩玩" : "立即查看");
        }
        showFingerGuide();
    }

    void startButtonRotation(int angle) {
        // Shakes ±angle three times, then rests for the last two keyframes of each 1200 ms cycle.
        // A second bind ends the first shake before starting its own.
        if (objectAnimator != null) {
            objectAnimator.end();
        }
        // The accelerate-decelerate interpolator acts on the whole 1200 ms cycle, not on each
        // swing, so the keyframes are not spaced evenly in time.
        objectAnimator = ObjectAnimator.ofFloat(button, "rotation", 0, angle, -angle, angle, -angle, angle, 0, 0);
        objectAnimator.setDuration(1200);
        // Runs until stop or the next call ends it.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    @Override
    public void showExtraReward(int app, int other) {
        if (entity != null) {
            // Uses the same split as bind: app ads show the app amount and others the other
            // amount, each followed by the coin text. For example, app 30 gives the app label,
            // then 30, then CoinConfig.coinText.
            button.setText(entity.mAdType == StyleAdEntity.AD_TYPE.APP ? "下载额外获得" + app + CoinConfig.coinText : "查看额外获得" + other + CoinConfig.coinText);
        }
    }
}
