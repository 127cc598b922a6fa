/*
 * Manages one interstitial placement. A static factory keeps at most one instance per placement
 * id. Each load builds a loader of class c, stores it under its request id, and makes it the
 * current loader in g. Showing takes the first cached ad, updates its counters, and fills in
 * tracking inside a runnable handed to com.anythink.core.c.g.a.a_2. The ad's show call then goes
 * through a second runnable handed to e.a(). The timer override starts a b_2 countdown for one
 * unit group, using per-unit-group load configs from map b.
 */
package com.anythink.c.a;

import android.app.Activity;

import com.anythink.core.b.h;
import com.anythink.core.b.i;
import com.anythink.core.c.a.e;
import com.anythink.core.c.d_2;
import com.anythink.core.c.g.l;

import java.util.HashMap;
import java.util.List;

public class a_2 extends d_2 {
    public static final String a = "a";
    /**
     * User id, passed to each new loader and set on the adapter just before showing.
     */
    String n;
    /**
     * User data, passed with n to each new loader, which turns null or empty into "".
     */
    String o;

    private a_2(Activity activity, String placementId) {
        super(activity, placementId);
        // Starts empty; the timer path reads it with an Integer key taken from unitgroupInfo.b,
        // and a missing key gives a null config.
        this.b = new HashMap();
    }

    /**
     * Returns the instance registered for placementId, or creates and registers a new one if none
     * exists or the registered one is of another type. The activity is rebound on every call.
     */
    public static com.anythink.c.a.a_2 a(Activity activity, String placementId) {
        d_2 existedAd = d_2.a(placementId);
        if (existedAd == null || !(existedAd instanceof com.anythink.c.a.a_2)) {
            existedAd = new com.anythink.c.a.a_2(activity, placementId);
            d_2.a(placementId, existedAd);
        }
        existedAd.a(activity);
        return (com.anythink.c.a.a_2) existedAd;
    }

    /**
     * Synchronized, so show calls on one instance run one at a time. When a(activity, true) finds
     * no cached ad, the listener gets error code 4001 with a null adapter, which d accepts because
     * each of its methods checks the adapter for null.
     */
    public final synchronized void a(final Activity activity, final String scene, final d listener) {
        final com.anythink.core.c.c.a_2 cached = a(activity, true);
        if (cached == null) {
            listener.a(null, i.a("4001", "", "No Cache."));
            return;
        }
        if (cached != null) {
            // A cached entry whose h() is not an interstitial adapter is skipped without any
            // callback to the listener.
            if (cached.h() instanceof com.anythink.c.c.a.a_2) {
                a(cached);
                f();
                // Counter e() on the cached entry goes up by one per show, e.g. 0 becomes 1.
                cached.a(cached.e() + 1);
                com.anythink.core.c.g.a.a_2.a().a(new Runnable() {
                    public final void run() {
                        com.anythink.core.c.c.b_2 ti = cached.h().getTrackingInfo();
                        if (ti != null) {
                            // Tracking fields g and m are filled before l.a records them, so that
                            // record carries this placement's j_3 and the caller's scene.
                            ti.g = com.anythink.c.a.a_2.this.j_3;
                            ti.m = scene;
                            l.a(com.anythink.c.a.a_2.this.c_3, ti);
                        }
                        // Event 13 is reported even when the tracking info is null.
                        com.anythink.core.c.f.a_2.a(com.anythink.c.a.a_2.this.c_3).a(13, ti);
                        com.anythink.core.c.a_2.a().a(com.anythink.c.a.a_2.this.c_3, cached);
                        final com.anythink.c.c.a.a_2 ad = (com.anythink.c.c.a.a_2) cached.h();
                        // The activity, user id and listener are bound before show, so callbacks
                        // raised by show reach this listener.
                        ad.refreshActivityContext(activity);
                        ad.setUserId(com.anythink.c.a.a_2.this.n);
                        ad.setAdImpressionListener(listener);
                        e.a().a(new Runnable() {
                            public final void run() {
                                ad.show(activity);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Requests the placement with format "1". On success it builds a loader, registers it in f_3
     * under the request id, and replaces the current loader g. The plain and error callbacks pass
     * straight to the caller's callback when it is non-null.
     */
    public final void a(final Activity activity, final boolean loadByServer, final com.anythink.c.b.b_2 callback) {
        a(this.c_3, "1", this.e_3, loadByServer, new d_2.a_2() {
            public final void a(String requestId, com.anythink.core.d.c result, List<com.anythink.core.d.c.a_2> unitGroupRuleInfos) {
                c loader = new c(activity);
                loader.a(com.anythink.c.a.a_2.this.n, com.anythink.c.a.a_2.this.o);
                // The callback is assigned before b(...) starts the request, so results that come
                // back early still find it.
                loader.a = callback;
                loader.a(com.anythink.c.a.a_2.this.b);
                loader.a(loadByServer);
                loader.b(com.anythink.c.a.a_2.this.e_3, requestId, result, unitGroupRuleInfos);
                com.anythink.c.a.a_2.this.f_3.put(requestId, loader);
                // Nulls the previous loader's callback, so a superseded request can no longer
                // reach the caller; only the newest loader reports.
                if (com.anythink.c.a.a_2.this.g != null) {
                    ((c) com.anythink.c.a.a_2.this.g).a = null;
                }
                com.anythink.c.a.a_2.this.g = loader;
            }

            public final void a() {
                if (callback != null) {
                    callback.a();
                }
            }

            public final void a(h adError) {
                if (callback != null) {
                    callback.a(adError);
                }
            }
        });
    }

    @Override
    public final void a(com.anythink.core.d.c.a_2 unitgroupInfo, com.anythink.core.c.c.b_2 trackingInfo) {
        // Nothing starts unless the held context is an Activity, because b_2 casts that context to
        // Activity when it loads.
        if (this.d_3.get() instanceof Activity) {
            com.anythink.core.b.d adLoadConfig = this.b != null ? this.b.get(Integer.valueOf(unitgroupInfo.b)) : null;
            // The same unitgroupInfo.a() value is passed as both the total time and the tick
            // interval.
            b_2 timerTask = new b_2(unitgroupInfo.a(), unitgroupInfo.a(), unitgroupInfo, trackingInfo);
            timerTask.e = adLoadConfig;
            this.k = timerTask;
            this.k.start();
        }
    }
}
