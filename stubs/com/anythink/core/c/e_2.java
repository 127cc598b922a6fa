/* Compile-level stand-in for the com.anythink SDK's obfuscated unit group load task (readable: AdLoadTask), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c;

import android.content.Context;
import android.os.CountDownTimer;

import java.util.List;

public abstract class e_2 extends CountDownTimer {
    public com.anythink.core.c.c.b_2 b;

    public e_2(long millisInFuture, long countDownInterval, com.anythink.core.d.c.a_2 unitGroupInfo, com.anythink.core.c.c.b_2 trackingInfo) {
        super(millisInFuture, countDownInterval);
        b = trackingInfo;
    }

    protected abstract void a(Context context, long startTime, com.anythink.core.c.a.b_2 adapter);

    public void a(long startTime, com.anythink.core.c.a.b_2 adapter) {
    }

    public void a(Context context, long startTime, com.anythink.core.c.a.b_2 adapter, List list) {
    }

    public void a(long startTime, com.anythink.core.c.a.b_2 adapter, com.anythink.core.b.h error) {
    }

    @Override
    public void onFinish() {
    }
}
