/* Compile-level stand-in for the com.anythink SDK's obfuscated ad manager base (readable: com.anythink.core.common.AdManager), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class d_2 {
    private static final Map<String, d_2> MANAGERS = new HashMap<>();
    public Map<Integer, com.anythink.core.b.d> b;
    public Context c_3;
    public WeakReference<Context> d_3;
    public String e_3;
    public Map<String, f_2> f_3 = new HashMap<>();
    public f_2 g;
    public String j_3;
    public e_2 k;

    public d_2(Context context, String placementId) {
        c_3 = context;
        d_3 = new WeakReference<>(context);
        e_3 = placementId;
    }

    public static d_2 a(String placementId) {
        return MANAGERS.get(placementId);
    }

    public static void a(String placementId, d_2 manager) {
        MANAGERS.put(placementId, manager);
    }

    public void a(Activity activity) {
        c_3 = activity;
        d_3 = new WeakReference<Context>(activity);
    }

    public com.anythink.core.c.c.a_2 a(Activity activity, boolean forShow) {
        return null;
    }

    public void a(com.anythink.core.c.c.a_2 cacheAd) {
    }

    public void f() {
    }

    public void a(Context context, String format, String placementId, boolean loadByServer, a_2 callback) {
    }

    public abstract void a(com.anythink.core.d.c.a_2 unitGroupInfo, com.anythink.core.c.c.b_2 trackingInfo);

    public interface a_2 {
        void a(String requestId, com.anythink.core.d.c setting, List<com.anythink.core.d.c.a_2> unitGroups);

        void a();

        void a(com.anythink.core.b.h error);
    }
}
