/*
 * Impression listener that wraps an outward callback. Each event records tracking through the core
 * reporters and logs to the adapter when the adapter is non-null. It then always forwards to the
 * callback, if set, with the adapter wrapped by com.anythink.core.b.a_2.a. Two fields are shared
 * between events: a is the show time stamped by a(), and b is the flag set by e(). The c() event
 * reads both, so a full record needs a() and e() to arrive before c().
 */
package com.anythink.c.a;

import com.anythink.core.b.h;
import com.anythink.core.c.g.e;

public final class d implements com.anythink.c.c.a.c {
    private com.anythink.c.b.b_2 c_3;
    /**
     * Show time in milliseconds; it stays 0 until a() runs, and c() then skips its timed record.
     */
    long a = 0;
    /**
     * Set only by e() and never reset, so it applies to every later c() on this instance.
     */
    boolean b;

    public d(com.anythink.c.b.b_2 interstitialCallback) {
        this.c_3 = interstitialCallback;
    }

    public final void a(com.anythink.c.c.a.a_2 customInterstitialAd) {
        // Stamped before the null check, so a null adapter still sets the time.
        this.a = System.currentTimeMillis();
        if (customInterstitialAd != null) {
            com.anythink.core.c.c.b_2 mTrackingInfo = customInterstitialAd.getTrackingInfo();
            long now = System.currentTimeMillis();
            // Sets b on the tracking info from E(), n() and the current time, then records events
            // 8 and 4 with that same time.
            mTrackingInfo.b(e.a(mTrackingInfo.E(), mTrackingInfo.n(), now));
            com.anythink.core.c.f.a_2.a(com.anythink.core.c.a.e.a().c()).a(8, mTrackingInfo);
            com.anythink.core.c.f.a_2.a(com.anythink.core.c.a.e.a().c()).a(4, mTrackingInfo, now);
            customInterstitialAd.log(com.anythink.core.c.a.d.b_2.c, com.anythink.core.c.a.d.b_2.f, "");
        }
        if (this.c_3 != null) {
            this.c_3.a(com.anythink.core.b.a_2.a(customInterstitialAd));
        }
    }

    public final void b(com.anythink.c.c.a.a_2 customInterstitialAd) {
        if (customInterstitialAd != null) {
            com.anythink.core.c.f.a_2.a(com.anythink.core.c.a.e.a().c()).a(9, customInterstitialAd.getTrackingInfo());
        }
        if (this.c_3 != null) {
            this.c_3.b(com.anythink.core.b.a_2.a(customInterstitialAd));
        }
    }

    public final void a(com.anythink.c.c.a.a_2 customInterstitialAd, h adError) {
        if (customInterstitialAd != null) {
            com.anythink.core.c.c.b_2 mTrackingInfo = customInterstitialAd.getTrackingInfo();
            // adError.e() is called whenever the adapter is non-null, so a null error there throws
            // NullPointerException.
            customInterstitialAd.log(com.anythink.core.c.a.d.b_2.c, com.anythink.core.c.a.d.b_2.g, adError.e());
            com.anythink.core.c.f.c.a(mTrackingInfo, adError);
        }
        if (this.c_3 != null) {
            this.c_3.a(adError, com.anythink.core.b.a_2.a(customInterstitialAd));
        }
    }

    public final void c(com.anythink.c.c.a.a_2 customInterstitialAd) {
        if (customInterstitialAd != null) {
            com.anythink.core.c.c.b_2 mTrackingInfo = customInterstitialAd.getTrackingInfo();
            customInterstitialAd.log(com.anythink.core.c.a.d.b_2.e, com.anythink.core.c.a.d.b_2.f, "");
            // The timed record spans from the stamp in a() to now, e.g. shown at 1000 and closed
            // at 4000 covers 3000 ms.
            if (this.a != 0) {
                com.anythink.core.c.f.c.a(mTrackingInfo, this.b, this.a, System.currentTimeMillis());
            }
            com.anythink.core.c.f.c.a(mTrackingInfo, this.b);
        }
        if (this.c_3 != null) {
            this.c_3.c(com.anythink.core.b.a_2.a(customInterstitialAd));
        }
    }

    public final void d(com.anythink.c.c.a.a_2 customInterstitialAd) {
        if (customInterstitialAd != null) {
            com.anythink.core.c.c.b_2 mTrackingInfo = customInterstitialAd.getTrackingInfo();
            com.anythink.core.c.f.a_2.a(com.anythink.core.c.a.e.a().c()).a(6, mTrackingInfo);
            customInterstitialAd.log(com.anythink.core.c.a.d.b_2.d, com.anythink.core.c.a.d.b_2.f, "");
        }
        if (this.c_3 != null) {
            this.c_3.d(com.anythink.core.b.a_2.a(customInterstitialAd));
        }
    }

    public final void e(com.anythink.c.c.a.a_2 customInterstitialAd) {
        // Records no tracking; it only sets b for later c() calls and forwards.
        this.b = true;
        if (this.c_3 != null) {
            this.c_3.e(com.anythink.core.b.a_2.a(customInterstitialAd));
        }
    }
}
