/* Stand-in for the com.anythink SDK's ad error under its obfuscated name (an ad service, not rebuilt); the readable
   com.anythink.core.api.AdError extends it, so an error passes to code that uses either name. */
package com.anythink.core.b;

public class h {
    private final String code;
    private final String platformCode;
    private final String desc;

    public h(String code, String platformCode, String desc) {
        this.code = code;
        this.platformCode = platformCode;
        this.desc = desc;
    }

    /** The SDK's error code. */
    public String a() {
        return code;
    }

    /** The description. */
    public String b() {
        return desc;
    }

    /** The ad network's own error code ("" for errors of the SDK itself). */
    public String c() {
        return platformCode;
    }

    /** Full text for logs. */
    public String e() {
        return "code:[" + code + "] desc:[" + desc + "] platformCode:[" + platformCode + "]";
    }
}
