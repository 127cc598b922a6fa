package org.cocos2dx.javascript;

import android.os.Bundle;

import com.to.tosdk.SdkConfig;
import com.to.tosdk.ToSdkAdInitializer;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's launcher activity: the engine's activity, which also starts the ad SDK and the
 * splash ad, and is the game script's way to the analytics SDK and back to the script.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSdkHelper.activity = this;
        ToSdkAdInitializer.init(getApplication(), new SdkConfig.SdkConfigBuilder()
                .setAppKey(AdConfig.appKey)
                .setSourceId(AdConfig.sourceId)
                .setLogEnabled(AdConfig.logEnabled)
                .setDebugMode(AdConfig.debugMode)
                .build());
        StartActiveAd.startActivity(this);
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
