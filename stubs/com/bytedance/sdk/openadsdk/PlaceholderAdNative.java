// Stand-in for the com.bytedance.sdk.openadsdk ad SDK (an ad service that is not rebuilt here):
// answers each request asynchronously on the main thread with plain placeholder ads that name the
// requested code id; an empty code id is an error. Nothing is fetched or drawn beyond that. An interaction
// (interstitial) ad shows its placeholder over the activity with a close control.
// A splash answer takes answerDelayMillis, as a network would.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderAdNative implements TTAdNative {
    static final int ERROR_NO_CODE_ID = 40006;
    public static long answerDelayMillis = 0;
    private static final long SPLASH_COUNTDOWN_MS = 5000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout argument is ignored in this stub; the real SDK stops waiting for a splash ad
     * once it runs out.
     */
    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.codeId)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                } else {
                    listener.onSplashAdLoad(new SplashAd(adSlot.codeId));
                }
            }
        }, answerDelayMillis);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.codeId)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                    ads.add(new ExpressAd(adSlot, i));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private TextView label(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private class SplashAd implements TTSplashAd {
        private final FrameLayout view;
        private AdInteractionListener listener;
        private boolean countdown = true;
        private final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        };

        SplashAd(String codeId) {
            view = new FrameLayout(context);
            view.addView(label("开屏广告 " + codeId, Color.rgb(40, 90, 160)));
            TextView skip = label("跳过", Color.rgb(60, 60, 60));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END);
            skip.setPadding(24, 12, 24, 12);
            view.addView(skip, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, getInteractionType());
                    }
                }
            });
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacks(timeOver);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(v, getInteractionType());
                    }
                    if (countdown) {
                        handler.postDelayed(timeOver, SPLASH_COUNTDOWN_MS);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(timeOver);
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_BROWSER;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setNotAllowSdkCountdown() {
            countdown = false;
        }
    }

    private class ExpressAd implements TTNativeExpressAd {
        private final AdSlot slot;
        private final TextView view;
        private ExpressAdInteractionListener listener;

        ExpressAd(AdSlot slot, int index) {
            this.slot = slot;
            view = label("广告 " + slot.codeId + " #" + (index + 1), Color.rgb(30, 120, 80));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, getInteractionType());
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(v, getInteractionType());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void render() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRenderSuccess(view, slot.width, slot.height);
                    }
                }
            });
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            final FrameLayout frame = new FrameLayout(activity);
            frame.setBackgroundColor(0x99000000);
            frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 480, Gravity.CENTER));
            TextView close = label("关闭", Color.rgb(60, 60, 60));
            close.setContentDescription("close");
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                }
            });
            frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void destroy() {
            listener = null;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_BROWSER;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }
}
