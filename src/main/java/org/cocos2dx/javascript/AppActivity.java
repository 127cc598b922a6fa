package org.cocos2dx.javascript;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.anythink.core.common.base.SdkContext;
import com.anythink.core.setting.PlacementSettingManager;
import com.to.tosdk.SdkConfig;
import com.to.tosdk.ToSdkAdInitializer;
import com.toponegames.ball.R;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The game's launcher activity: the engine's activity, which also starts the ad SDKs and the
 * splash ad, gives the game script its banner and interstitial calls, and is the script's way to
 * the analytics SDK and back to the script.
 */
public class AppActivity extends Cocos2dxActivity {
    /** The process's Application once the SDKs are started: they start once per process, not per launch. */
    private static Application sdkApplication;
    private TOPONBannerAd bannerAd;
    private TOPONIntersAd intersAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static script calls below reach the activity only through this field, so it is set
        // before anything else runs.
        AppSdkHelper.activity = this;
        // The check is by identity: a recreated activity in the same process finds the same
        // Application and skips a second init, while a new process starts from null.
        if (sdkApplication != getApplication()) {
            sdkApplication = getApplication();
            ToSdkAdInitializer.init(getApplication(), new SdkConfig.SdkConfigBuilder()
                    .setAppKey(AdConfig.appKey)
                    .setSourceId(AdConfig.sourceId)
                    .setLogEnabled(AdConfig.logEnabled)
                    .setDebugMode(AdConfig.debugMode)
                    .build());
            // The com.anythink SDK is started after the ad SDK and only in that same
            // once-per-process branch.
            initTopOn();
        }
        StartActiveAd.startActivity(this);
    }

    private void initTopOn() {
        SdkContext.getInstance().init(this, AdConfig.topOnAppId, AdConfig.topOnAppKey);
        // A read failure is only logged, and setSettings is then never called for this process.
        try (InputStream in = getResources().openRawResource(R.raw.topon_placements)) {
            // The \\A delimiter makes next() return the whole stream as one string; an empty
            // resource makes next() throw, and the catch logs that.
            PlacementSettingManager.getInstance(this).setSettings(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e("AppActivity", "placement settings not read", e);
        }
    }

    /**
     * Script call: loads the bottom banner of the placement; one banner container is reused.
     */
    public static void loadBannerAd(final String adId, final int frameRate) {
        // Scripts call in from the GL thread; bannerAd and intersAd are only read and set inside
        // these UI-thread runnables.
        AppSdkHelper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity game = AppSdkHelper.activity;
                // The banner is created on the first call and kept, so later calls reuse the same
                // container with the new placement and frame rate.
                if (game.bannerAd == null) {
                    game.bannerAd = new TOPONBannerAd();
                }
                game.bannerAd.loadBanner(adId, frameRate);
            }
        });
    }

    /**
     * Script call: loads an interstitial of the placement.
     */
    public static void loadIntersAd(final String adId) {
        AppSdkHelper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intersAd().loadInters(adId);
            }
        });
    }

    /**
     * Script call: shows an interstitial of the placement, loading one first when none is ready.
     */
    public static void showIntersAd(final String adId) {
        AppSdkHelper.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intersAd().showInter(adId);
            }
        });
    }

    /**
     * This lazily creates the one interstitial helper. Call it only on the UI thread, as both
     * script calls do.
     */
    private static TOPONIntersAd intersAd() {
        AppActivity game = AppSdkHelper.activity;
        if (game.intersAd == null) {
            game.intersAd = new TOPONIntersAd();
        }
        return game.intersAd;
    }

    /**
     * Reports one analytics event, value as its label.
     */
    public void UmengOnEvent(String eventKey, String value) {
        MobclickAgent.onEvent(AppSdkHelper.activity, eventKey, value);
    }

    /**
     * Hands one line of script to the engine; the caller is already on the GL thread.
     */
    public void sendJS(String js) {
        Cocos2dxJavascriptJavaBridge.evalString(js);
    }
}
