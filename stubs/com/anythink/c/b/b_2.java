/* Compile-level stand-in for the com.anythink SDK's obfuscated interstitial callback (readable: InterstitialAdListener), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.c.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.h;

public interface b_2 {
    void a();

    void a(h error);

    void a(a_2 info);

    void b(a_2 info);

    void a(h error, a_2 info);

    void c(a_2 info);

    void d(a_2 info);

    void e(a_2 info);
}
