/* Stand-in for the com.anythink SDK's native ad load listener under its obfuscated name (an ad service, not
   rebuilt): a() loaded, a(error) failed. */
package com.anythink.nativead.api;

import com.anythink.core.b.h;

public interface e {
    void a();

    void a(h error);
}
