/* Stand-in for the com.anythink SDK's native ad container view (an ad service, not rebuilt): the app puts it on
   screen; the SDK renders the ad into it. */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
