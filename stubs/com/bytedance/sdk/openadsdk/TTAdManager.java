// Stand-in for the com.bytedance.sdk.openadsdk ad SDK (an ad service that is not rebuilt here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new PlaceholderAdNative(context);
    }
}
