/* Stand-in for the com.anythink SDK's banner listener under the obfuscated name the game uses (an ad service, not
   rebuilt). */
package com.anythink.a.b;

import com.anythink.core.b.h;

public interface a_2 {
    /** Loaded. */
    void a();

    /** Load failed. */
    void a(h error);

    /** Clicked. */
    void a(com.anythink.core.b.a_2 info);

    /** Shown. */
    void b(com.anythink.core.b.a_2 info);

    /** Closed. */
    void c(com.anythink.core.b.a_2 info);

    /** Refreshed. */
    void d(com.anythink.core.b.a_2 info);

    /** Refresh failed. */
    void b(h error);
}
