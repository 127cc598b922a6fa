/* Compile-level stand-in for the com.anythink SDK's obfuscated cache entry (readable: CacheAd), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.c;

public class a_2 {
    private com.anythink.core.c.a.b_2 adapter;
    private int showCount;

    public com.anythink.core.c.a.b_2 h() {
        return adapter;
    }

    public int e() {
        return showCount;
    }

    public void a(int showCount) {
        this.showCount = showCount;
    }
}
