// Stand-in for the com.qq.e (GDT) ad SDK's splash ad (an ad service that is not rebuilt here). fetchAndShowIn
// answers on the main thread: an empty position id gives onNoAD; else onADLoaded, and a plain placeholder naming
// the position id fills the container. Once it is on screen: onADPresent and onADExposure, then onADDismissed after
// the splash time unless it leaves the screen first; a click on it is onADClicked.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    static final int ERROR_NO_POS_ID = 4001;
    private static final long SPLASH_MS = 5000;
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onADDismissed();
        }
    };

    /** skipContainer is the app's own skip control, which the app handles; requestParams may be null. */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener,
                    int fetchDelay, Map<String, String> requestParams) {
        // fetchDelay is ignored here; the GDT SDK uses it as the fetch timeout.
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_NO_POS_ID, "position id is empty"));
                    return;
                }
                listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MS);
                TextView ad = new TextView(activity);
                ad.setText("开屏广告 " + posId);
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(160, 70, 40));
                ad.setGravity(Gravity.CENTER);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        listener.onADPresent();
                        listener.onADExposure();
                        // onADTick is never called here, unlike the GDT SDK, which reports the
                        // countdown through it.
                        handler.postDelayed(dismiss, SPLASH_MS);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        handler.removeCallbacks(dismiss);
                    }
                });
                container.removeAllViews();
                container.addView(ad);
            }
        });
    }
}
