// Stand-in for the com.bytedance.sdk.openadsdk ad SDK (an ad service that is not rebuilt here).
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
