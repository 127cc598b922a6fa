/* Compile-level stand-in for the com.anythink SDK's obfuscated adapter load listener (readable: LoadListener), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.c.c.a;

import com.anythink.core.b.h;

public interface b_2 {
    void a(a_2 adapter);

    void b(a_2 adapter);

    void a(a_2 adapter, h error);
}
