/*
 * Starts an interstitial adapter load on the main thread and turns anything the adapter throws
 * into a load failure on the same listener.
 */
package com.anythink.interstitial.adapter.load;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.AdErrorFactory;
import com.anythink.core.api.AdSourceConfig;
import com.anythink.core.common.base.SdkContext;
import com.anythink.interstitial.custom.adapter.InterstitialAdapter;
import com.anythink.interstitial.adapter2.LoadListener;

import java.util.Map;

public final class InterstitialLoadHelper {
    public static void loadAd(Context context, InterstitialAdapter loader, Map<String, Object> extra, AdSourceConfig config, LoadListener loadListener) {
        SdkContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // Catching Throwable means errors from adapter code come back as a failure instead
                // of escaping the main-thread runnable. The thrown object's message becomes the
                // error detail.
                try {
                    loader.loadInterstitialAd(context, extra, config, loadListener);
                } catch (Throwable e) {
                    e.printStackTrace();
                    AdError error = AdErrorFactory.create("2006", "", e.getMessage());
                    loadListener.onInterstitialAdLoadFailed(loader, error);
                }
            }
        });
    }

}
