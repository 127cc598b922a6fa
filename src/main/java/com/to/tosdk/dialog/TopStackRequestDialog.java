/*
 * Asks the user to grant usage access in return for coinCount coins. show() puts the count in the
 * fragment arguments, and onCreate reads it back. onViewCreated fills the texts, starts a sliding
 * switch animation and the finger guide, and wires the two buttons. The action button opens the
 * system usage access settings and starts TopStackGuideActivity with the same count, while give-up
 * dismisses the dialog. onDestroy stops whichever animations were started.
 */
package com.to.tosdk.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.to.base.ui.BaseDialogFragment;
import com.to.base.util.ScreenUtils;
import com.to.tosdk.CoinConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.view.topstack.TopStackGuideActivity;
import com.to.tosdk.widget.RipperView;

public class TopStackRequestDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARGS_COIN_COUNT = "args_coin_count";

    private int coinCount;
    private ScaleAnimation pulseAnimation;
    private TextView tipsView;
    private TextView actionView;
    private ImageView coinIcon;
    private View switchButton;
    private ImageView fingerIcon;
    private FrameLayout fingerLayout;
    private RipperView ripper;

    /**
     * The coin count travels in the arguments bundle, which the fragment manager keeps when it
     * recreates the dialog. The transaction allows state loss.
     */
    public static void show(AppCompatActivity activity, int coinCount) {
        TopStackRequestDialog dialog = new TopStackRequestDialog();
        Bundle args = new Bundle();
        args.putInt(ARGS_COIN_COUNT, coinCount);
        dialog.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "top_stack_request_dialog").commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_top_stack_request;
    }

    /**
     * Set by startSwitchAnimation and ended in onDestroy.
     */
    private ObjectAnimator animator;

    /**
     * Slides the switch 13 dp to the right over 1500 ms, easing in and out. It then jumps back to
     * the start and repeats without end.
     */
    private void startSwitchAnimation() {
        int distance = ScreenUtils.dpToPx(13.0f);
        animator = ObjectAnimator.ofFloat(switchButton, "translationX", 0, distance);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Shrinks the finger from 110% to 90% around its center over 1500 ms, restarting from 110%
     * each time instead of reversing. The ripple gets the same 1500 ms duration.
     */
    private void showFingerGuide() {
        if (pulseAnimation == null) {
            pulseAnimation = new ScaleAnimation(
                    1.1f, 0.9f,
                    1.1f, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            pulseAnimation.setDuration(1500);
            pulseAnimation.setRepeatMode(Animation.RESTART);
            pulseAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        }
        ripper.setDuration(1500);
        fingerIcon.startAnimation(pulseAnimation);
        ripper.startRipple();
        fingerLayout.setVisibility(View.VISIBLE);
    }

    // Opens the usage access settings and shows the guide on top of them
    private void openUsageSettings() {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        TopStackGuideActivity.start(getActivity(), coinCount);
    }

    @Override
    public void onClick(View v) {
        // Give-up dismisses the dialog. The action leaves the dialog open behind the settings
        // screen.
        if (v.getId() == R.id.tv_give_up) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.ll_action) {
            openUsageSettings();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by show(). getInt yields 0 if the key is missing.
        coinCount = getArguments().getInt(ARGS_COIN_COUNT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field is checked for null because onDestroy can run before the view or the animator
        // was set up.
        if (animator != null) {
            animator.end();
        }
        if (ripper != null) {
            ripper.stopRipple();
        }
        if (fingerIcon != null) {
            fingerIcon.clearAnimation();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsView = findView(R.id.tv_tips);
        actionView = findView(R.id.tv_action);
        coinIcon = findView(R.id.iv_action_coin);
        switchButton = findView(R.id.v_switch_btn);
        fingerIcon = findView(R.id.iv_finger);
        fingerLayout = findView(R.id.fl_finger);
        ripper = findView(R.id.ripper);

        // Both texts are formatted string resources. The tips take the coin text, and the action
        // takes the count and then the coin text.
        tipsView.setText(getString(R.string.to_top_stack_dialog_tips, CoinConfig.coinText));
        actionView.setText(getString(R.string.to_top_stack_dialog_action, coinCount, CoinConfig.coinText));
        // When ToSdkAd.channel is positive, it is used as the drawable resource for the coin icon.
        // Otherwise the layout's image stays.
        if (ToSdkAd.channel > 0) {
            coinIcon.setImageResource(ToSdkAd.channel);
        }

        findView(R.id.tv_give_up).setOnClickListener(this);
        findView(R.id.ll_action).setOnClickListener(this);

        startSwitchAnimation();
        showFingerGuide();
    }
}
