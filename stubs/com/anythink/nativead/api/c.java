/* Stand-in for the com.anythink SDK's native ad close listener under its obfuscated name (an ad service, not
   rebuilt): the user closed the ad. */
package com.anythink.nativead.api;

import com.anythink.core.b.a_2;

public interface c {
    void a(ATNativeAdView view, a_2 info);
}
