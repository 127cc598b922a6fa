/*
 * Shows a full-screen splash ad at startup and then finishes itself. onCreate makes the window
 * fullscreen, inflates the container, queues a MSG_GO_MAIN message for 3000 ms later and asks the
 * TTAdSdk ad manager for a splash ad with the same timeout. Whichever comes first, an SDK callback
 * or the delayed message, ends the screen. Errors, timeouts, skips and countdown ends call
 * goToMainActivity, while a loaded ad cancels the delayed message and is placed in the container.
 * mHasLoaded and mForceGoMain are the shared flags that decide whether the delayed message or a
 * resume may still finish the activity.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.toponegames.ball.R;

/**
 * Implements WeakHandler.IHandler so the delayed message sent through mHandler comes back to
 * handleMsg.
 */
public class StartActiveAd extends AppCompatActivity implements WeakHandler.IHandler {
    private static final String TAG = "SplashActivity";

    /**
     * Set once the activity has been stopped, for example when another activity covers it; the
     * next onResume then finishes the screen instead of leaving the splash showing.
     */
    private boolean mForceGoMain;

    /**
     * Used twice: as the delay of the fallback message and as the load timeout passed to
     * loadSplashAd, so both limits stay at 3 seconds.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final int MSG_GO_MAIN = 1;
    private FrameLayout mSplashContainer;

    /**
     * Set true by every SDK load callback; handleMsg only finishes the activity while this is
     * still false.
     */
    private boolean mHasLoaded;
    private final WeakHandler mHandler = new WeakHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setLockerWindow(getWindow());

        setContentView(R.layout.activity_splash_start);
        mSplashContainer = findViewById(R.id.splash_containers);

        // Queued before the load starts, so a load that never calls back still ends the splash
        // after AD_TIME_OUT ms.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        if (mForceGoMain) {
            // Clears the pending MSG_GO_MAIN so handleMsg cannot call goToMainActivity again after
            // this call.
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }


    private void loadSplashAd() {
        // Uses sdkIdB instead of sdkIdA whenever AppSdkHelper.isDailyCheckDue() returns true.
        String codeId = AdConfig.sdkIdA;
        if (AppSdkHelper.isDailyCheckDue()) {
            codeId = AdConfig.sdkIdB;
        }
        Log.d("开屏广告ID  ", "" + codeId);

        //step4:create TTAdNative object
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        //step5:create AdSlot object and set attributes
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //step6:load the splash ad with a splash ad listener
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("SplashActivity", message);
                // Marking the load as done keeps a later MSG_GO_MAIN from acting; the activity
                // then finishes here instead.
                mHasLoaded = true;
                showToast(message);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                // Same as onError: the flag blocks the fallback message and the screen finishes at
                // once.
                mHasLoaded = true;
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("SplashActivity", "开屏广告请求成功");
                mHasLoaded = true;
                // A successful load removes the 3000 ms fallback. From here on, only the ad's own
                // skip, its countdown end, a missing splash view or a resume after onStop finish
                // the screen.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //get SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    // Cleared first so only this splash view sits in the container.
                    mSplashContainer.removeAllViews();
                    //put splashView into the container
                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }

                //set the ad interactive listener
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("SplashActivity", "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("SplashActivity", "onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("SplashActivity", "onAdSkip");
                        showToast("开屏广告跳过");
                        // Skip and countdown end both finish the screen through goToMainActivity,
                        // the same path as a failed load.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("SplashActivity", "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });

                //step7: for download-type ads, set a download listener to follow the download state
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                    });
                }

            }
        }, AD_TIME_OUT);
    }

    private void goToMainActivity() {
        // Removes the ad view before finish(); several callbacks and onResume can reach this
        // method, and each call repeats both steps.
        mSplashContainer.removeAllViews();
        finish();
    }

    /**
     * receive message of countdown
     *
     */
    @Override
    public void handleMsg(Message msg) {
        // Only MSG_GO_MAIN is acted on, and only while no load callback has set mHasLoaded; any
        // other case leaves the message ignored.
        if (msg.what == MSG_GO_MAIN && !mHasLoaded) {
            // If the ad call timeout, we will jump into the main page
            showToast("广告已超时，跳到主页面");
            goToMainActivity();
        }
    }

    /**
     * translucent status bar and fullscreen
     *
     */
    private void setLockerWindow(Window win) {
        WindowManager.LayoutParams mWinParams = win.getAttributes();
        if (mWinParams != null) {
            // SDK_INT > 18 means API 19 and up get the translucent status bar flag; the fullscreen
            // visibility flag below is set on every version.
            if (Build.VERSION.SDK_INT > 18) {
                mWinParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                win.setAttributes(mWinParams);
            }
        }
        win.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    private void showToast(String msg) {

    }
    /**
     * Entry point for other code; it works from a non-activity Context because getIntent adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context) {
        context.startActivity(getIntent(context));
    }

    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, StartActiveAd.class);
        // NEW_TASK is required when starting from a Context that is not an activity;
        // EXCLUDE_FROM_RECENTS keeps the splash out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }
}
