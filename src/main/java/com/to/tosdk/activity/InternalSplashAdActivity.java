/*
 * Shows a full-screen splash ad and then closes itself. On start it polls every 250 ms until ad
 * configuration exists for its fixed channel id. It then asks AdManager to show the splash in the
 * container with the countdown view, and receives the results through the SplashCallback methods.
 * Every delayed step goes through one MessageHandler: code 2 rechecks the configuration, 1 ends
 * the screen after an error, and 3 is a 3000 ms timeout. finishSplash clears all pending messages
 * before finishing, so none of them runs after the screen closes.
 */
package com.to.tosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.to.ad.AdTraceInfo;
import com.to.ad.ErrorInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.callback.SplashCallback;
import com.to.adsdk.wrap.BaseAdWrap;
import com.to.base.config.AdConfigHelper;
import com.to.base.ui.widget.CircleCountDownProgressbar;
import com.to.base.util.Logger;
import com.to.base.util.MessageHandler;
import com.to.base.util.ScreenUtils;
import com.to.tosdk.R;
import com.to.tosdk.helper.SplashAdHelper;

public class InternalSplashAdActivity extends AppCompatActivity implements SplashCallback, MessageHandler.Callback {

    /**
     * Passed to showSplash along with the container, and made visible and started only once
     * onAdPresent fires.
     */
    private CircleCountDownProgressbar countDownView;
    private ViewGroup splashContainer;

    /**
     * Built with this activity as its callback, so every message sent here comes back to
     * handleMessage.
     */
    private final MessageHandler handler = new MessageHandler(this);
    /**
     * Read by the timeout message, so an ad that has already been presented is not cut off at 3000
     * ms.
     */
    public boolean adShown = false;

    private void initViews() {
        splashContainer = findViewById(R.id.splash_container);
        countDownView = findViewById(R.id.count_down_view);
    }
    public static void startSplash(Activity activity) {
        Intent intent = new Intent(activity, InternalSplashAdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Removing every pending message first stops a queued recheck or timeout from running after
     * finish, for example a recheck loop calling checkAdAndLoad on a closed screen.
     */
    private void finishSplash() {
        handler.removeCallbacksAndMessages(null);
        finish();
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 广告配置尚未就绪，重新检查
            case 2:
                checkAdAndLoad();
                break;
            // 广告出错，直接结束
            case 1:
                Logger.debug("InternalSplashAdActivity", "MSG_GO_NEXT", "goNext");
                finishSplash();
                break;
            // 超时仍未展示广告，结束
            case 3:
                // Reached 3000 ms after onCreate; if onAdPresent already ran, the ad's own
                // exposure or dismissal callbacks end the screen instead.
                if (!adShown) {
                    Logger.debug("InternalSplashAdActivity", "MSG_TIME_OUT", "goNext");
                    finishSplash();
                }
                break;
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo, AdTraceInfo adTraceInfo) {
        // Posts code 1 rather than finishing here, so handleMessage performs the exit the same way
        // as the other message cases.
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onAdSuccess(BaseAdWrap adWrap, AdTraceInfo adTraceInfo) {

    }

    @Override
    public void onAdClicked(AdTraceInfo adTraceInfo) {

    }

    @Override
    public void onAdRequest(AdTraceInfo adTraceInfo) {

    }

    @Override
    public void onAdPresent(AdTraceInfo adTraceInfo) {
        adShown = true;
        countDownView.setVisibility(View.VISIBLE);
        countDownView.start();

        // Stores the presentation time in a static field of SplashAdHelper, where other code can
        // read when a splash was last shown.
        SplashAdHelper.lastSplashTime = System.currentTimeMillis();

    }

    @Override
    public void onAdExposure(AdTraceInfo adTraceInfo) {
        finishSplash();
    }

    @Override
    public void onAdDismissed(AdTraceInfo adTraceInfo) {
        finishSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, so this comes ahead of
        // inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.to_activity_internal_splash);
        initViews();
        // initViews has to run first, because a successful check passes both views to showSplash
        // straight away.
        checkAdAndLoad();

        Message timeoutMsg = new Message();
        timeoutMsg.what = 3;
        // The timeout counts from the first check, so polling time is included: if the
        // configuration appears at 1000 ms (checks at 0, 250, 500, 750, 1000), the ad has about
        // 2000 ms left to present.
        handler.sendMessageDelayed(timeoutMsg, 3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes these keys so the back key cannot close the splash while it is running.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * There is no retry limit here; the 250 ms loop ends only when the configuration appears or
     * when finishSplash clears the queue.
     */
    private void checkAdAndLoad() {
        String adId = "6adc94a835bb";
        if (AdConfigHelper.getInstance().getAdConfigs(adId) != null) {
            loadSplashAd(adId);

        } else {

            Logger.debug("InternalSplashAdActivity", "wait adId");

            Message message = new Message();
            message.what = 2;
            handler.sendMessageDelayed(message, 250);
        }
    }

    private void loadSplashAd(String placementId) {
        // The channel carries the checked id, the size is the full screen from ScreenUtils, and
        // the placement id is a fixed label.
        AdSlot adSlot = new AdSlot.AdSlotBuilder()
                .setChannel(placementId)
                .setWidth(ScreenUtils.screenWidth)
                .setHeight(ScreenUtils.screenHeight)
                .setPlacementId("切换闪屏")
                .build();
        // Passing this activity as the callback makes onError, onAdPresent, onAdExposure and
        // onAdDismissed drive how the screen ends.
        AdManager.getInstance().showSplash(
                this,
                adSlot,
                countDownView,
                splashContainer,
                this);

        Logger.debug("InternalSplashAdActivity", "loadSplashAd", placementId);
    }

}
