/* Compile-level stand-in for the com.anythink SDK's obfuscated adapter show listener (readable: ImpressionListener), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.c.c.a;

import com.anythink.core.b.h;

public interface c {
    void a(a_2 adapter);

    void b(a_2 adapter);

    void a(a_2 adapter, h error);

    void c(a_2 adapter);

    void d(a_2 adapter);

    void e(a_2 adapter);
}
