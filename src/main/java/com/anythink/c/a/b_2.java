/*
 * Countdown task for one unit group. Its a(...) loads an interstitial adapter through
 * com.anythink.c.a.a.a_2.a, using a request map built from the placement id and unit group plus
 * load config e. Each of the three adapter callbacks is routed back into a different e_2 overload.
 */
package com.anythink.c.a;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.b.h;
import com.anythink.core.c.e_2;

public final class b_2 extends e_2 {
    /**
     * Load config set by a_2 just before start; it may be null when no config exists for the unit
     * group.
     */
    com.anythink.core.b.d e;

    public b_2(long millisInFuture, long countDownInterval, com.anythink.core.d.c.a_2 unitgroupInfo, com.anythink.core.c.c.b_2 trackingInfo) {
        super(millisInFuture, countDownInterval, unitgroupInfo, trackingInfo);
    }

    /**
     * The context must be an Activity, or the cast in the load call throws ClassCastException;
     * appContext is captured for the second callback.
     */
    protected final void a(Context context, final long time, final com.anythink.core.c.a.b_2 ad) {
        final Context appContext = context.getApplicationContext();
        String placementId = "";
        if (this.b != null) {
            // When b is null, the placement id falls back to an empty string.
            placementId = this.b.D();
        }
        ad.getmUnitgroupInfo();
        com.anythink.c.a.a.a_2.a((Activity) context, (com.anythink.c.c.a.a_2) ad, com.anythink.core.d.c.a(placementId, ad.getmUnitgroupInfo(), ""), this.e, new com.anythink.c.c.a.b_2() {
            public final void a(com.anythink.c.c.a.a_2 adapter) {
                // The first callback reports with time and ad only, the second also passes the
                // application context and a null, and the failure one passes the error.
                b_2.this.a(time, ad);
            }

            public final void b(com.anythink.c.c.a.a_2 adapter) {
                b_2.this.a(appContext, time, ad, null);
            }

            public final void a(com.anythink.c.c.a.a_2 adapter, h adError) {
                b_2.this.a(time, ad, adError);
            }
        });
    }

    /**
     * Per-tick work is empty; only the base class acts on the countdown.
     */
    public final void onTick(long millisUntilFinished) {
    }
}
