package com.to.adsdk.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdSlot;
import com.to.adsdk.callback.InterstitialCallback;
import com.to.adsdk.callback.LoadCallback;
import com.to.adsdk.callback.SplashCallback;

/**
 * 广告平台加载器
 *   Anythink
 *   gdt
 *   jrtt
 */
public interface AdLoader {
    /**
     * The shown implementations return without any callback when the slot is null. view is the
     * bottom area passed through from AdManager.
     */
    void showSplash(Activity activity, AdSlot adSlot, View view, ViewGroup viewGroup, SplashCallback splashCallback);

    void loadInterstitial(Activity activity, AdSlot adSlot, InterstitialCallback interstitialCallback);

    /**
     * Results are delivered through loadCallback. A load-start event may be reported before any
     * result arrives.
     */
    void load(Activity activity, AdSlot adSlot, LoadCallback loadCallback);
}
