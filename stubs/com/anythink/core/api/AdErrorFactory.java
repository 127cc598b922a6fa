/* Stand-in for the com.anythink SDK's ad error factory (an ad service, not rebuilt). */
package com.anythink.core.api;

public class AdErrorFactory {
    public static AdError create(String code, String platformCode, String desc) {
        return new AdError(code, platformCode, desc);
    }
}
