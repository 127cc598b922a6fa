/* Compile-level stand-in for the com.anythink SDK's obfuscated SDK context (readable: SdkContext, which it hands on to), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.a;

import android.content.Context;

import com.anythink.core.common.base.SdkContext;

public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public void a(Runnable runnable) {
        SdkContext.getInstance().runOnMainThread(runnable);
    }

    public Context c() {
        return SdkContext.getInstance().getContext();
    }
}
