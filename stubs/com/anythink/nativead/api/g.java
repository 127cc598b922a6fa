/* Stand-in for the com.anythink SDK's loaded native ad under its obfuscated name (an ad service, not rebuilt).
   a(view, renderer) fills the app's view with the ad's material and puts it, with a close control, into the ad
   view; a(view) prepares the ad view: on screen it reports the impression, a click on it the click; the close
   control reports the close. */
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.b.a_2;

public class g {
    private final com.anythink.nativead.b.a.a_2 material;
    private final a_2 info;
    private d eventListener;
    private c closeListener;

    g(com.anythink.nativead.b.a.a_2 material, a_2 info) {
        this.material = material;
        this.info = info;
    }

    public void a(d listener) {
        eventListener = listener;
    }

    public void a(c listener) {
        closeListener = listener;
    }

    public void a(final ATNativeAdView view, b_2<com.anythink.nativead.b.a.a_2> renderer) {
        View content = renderer.a(view.getContext(), 0);
        renderer.a(content, material);
        view.removeAllViews();
        view.addView(content);
        TextView close = new TextView(view.getContext());
        close.setText("×");
        close.setContentDescription("close");
        close.setTextColor(Color.DKGRAY);
        close.setPadding(16, 4, 16, 4);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.a(view, info);
                }
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void a(final ATNativeAdView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.b(view, info);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (eventListener != null) {
                    eventListener.a(view, info);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Resume and pause: the placeholder has no video to play or stop. */
    public void b() {
    }

    public void c() {
    }

    /** Destroy: no more callbacks. */
    public void a() {
        eventListener = null;
        closeListener = null;
    }
}
