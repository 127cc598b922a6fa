/*
 * Loader for a single request. Adapters that are interstitial adapters, held while the context is
 * an Activity, get the user id, user data and a per-unit-group load config, then are loaded
 * through com.anythink.c.a.a.a_2.a with listener y. Results go to the base f_2 handlers. The
 * outward callback a fires at most once and is then nulled, and only while p is false.
 */
package com.anythink.c.a;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.b.h;
import com.anythink.core.c.f_2;

import java.util.List;
import java.util.Map;

public final class c extends f_2 {
    /**
     * Outward callback; a_2 nulls it on the previous loader when a newer request replaces it.
     */
    com.anythink.c.b.b_2 a;
    /**
     * The second and third callbacks detach the adapter's load listener before reporting, so it
     * cannot report again; the first keeps it.
     */
    private com.anythink.c.c.a.b_2 y = new com.anythink.c.c.a.b_2() {
        public final void a(com.anythink.c.c.a.a_2 adapter) {
            c.this.a(adapter);
        }

        public final void b(com.anythink.c.c.a.a_2 adapter) {
            if (adapter != null) {
                adapter.clearLoadListener();
            }
            c.this.a(adapter, (List) null);
        }

        public final void a(com.anythink.c.c.a.a_2 adapter, h adError) {
            if (adapter != null) {
                adapter.clearLoadListener();
            }
            c.this.a(adapter, adError);
        }
    };

    protected c(Context context) {
        super(context);
    }

    protected final void b(String placementId, String requestId, com.anythink.core.d.c result, List<com.anythink.core.d.c.a_2> infos) {
        super.a(placementId, requestId, result, infos);
    }

    public final void a(com.anythink.core.c.a.b_2 adapter, com.anythink.core.d.c.a_2 unitgroupInfo, Map<String, Object> map) {
        // Adapters of another type, or a context that is not an Activity, are skipped with no
        // callback.
        if ((adapter instanceof com.anythink.c.c.a.a_2) && (this.c_3.get() instanceof Activity)) {
            com.anythink.core.b.d adLoadConfig = null;
            if (this.x != null) {
                adLoadConfig = this.x.get(Integer.valueOf(unitgroupInfo.b));
            }
            ((com.anythink.c.c.a.a_2) adapter).setUserId(this.n);
            ((com.anythink.c.c.a.a_2) adapter).setUserData(this.o);
            com.anythink.c.a.a.a_2.a((Activity) this.c_3.get(), (com.anythink.c.c.a.a_2) adapter, map, adLoadConfig, this.y);
        }
    }

    /**
     * TextUtils.isEmpty is true for null and "", so either value is stored as "". For example, a
     * null user id with data "x" gives n "" and o "x".
     */
    public final void a(String userId, String userData) {
        if (!TextUtils.isEmpty(userId)) {
            this.n = userId;
        } else {
            this.n = "";
        }
        if (!TextUtils.isEmpty(userData)) {
            this.o = userData;
        } else {
            this.o = "";
        }
    }

    public final void a() {
        // While p is true the callback is neither called nor cleared, so it can still fire later.
        if (!this.p) {
            if (this.a != null) {
                this.a.a();
            }
            this.a = null;
        }
    }

    public final void a(h adError) {
        if (!this.p) {
            if (this.a != null) {
                this.a.a(adError);
            }
            this.a = null;
        }
    }
}
