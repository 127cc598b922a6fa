/* Compile-level stand-in for the com.anythink SDK's obfuscated load request base (readable: AdLoader), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class f_2 {
    public WeakReference<Context> c_3;
    public String n;
    public String o;
    public boolean p;
    public Map<Integer, com.anythink.core.b.d> x;

    public f_2(Context context) {
        c_3 = new WeakReference<>(context);
    }

    public void a(String placementId, String requestId, com.anythink.core.d.c setting, List<com.anythink.core.d.c.a_2> unitGroups) {
    }

    public abstract void a(com.anythink.core.c.a.b_2 adapter, com.anythink.core.d.c.a_2 unitGroupInfo, Map<String, Object> serverExtras);

    public abstract void a();

    public abstract void a(com.anythink.core.b.h error);

    public void a(com.anythink.core.c.a.b_2 adapter) {
    }

    public void a(com.anythink.core.c.a.b_2 adapter, List list) {
    }

    public void a(com.anythink.core.c.a.b_2 adapter, com.anythink.core.b.h error) {
    }

    public void a(boolean loadByServer) {
    }

    public void a(Map<Integer, com.anythink.core.b.d> configs) {
        x = configs;
    }
}
