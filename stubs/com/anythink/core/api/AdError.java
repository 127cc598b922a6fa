/* Stand-in for the com.anythink SDK's ad error under its readable name (an ad service, not rebuilt); it is the
   obfuscated com.anythink.core.b.h, whose members it has. */
package com.anythink.core.api;

import com.anythink.core.b.h;

public class AdError extends h {
    public AdError(String code, String platformCode, String desc) {
        super(code, platformCode, desc);
    }
}
