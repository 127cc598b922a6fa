// Stand-in for the com.kwai attribution SDK's config (monitorsdk-1.0.3.aar), under its obfuscated name as the
// code writes it: a(Context) starts a builder whose a() gives the config that b_2.a(config) sets up with.
package com.kwai.a.e.c;

import android.content.Context;

public class a_2 {

    public String appId;
    public String appName;
    public String channel;
    public boolean debug;
    public com.kwai.a.e.a_2 idProvider;

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {

        private final a_2 config = new a_2();

        public Builder a(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder b(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder c(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder a(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder a(com.kwai.a.e.a_2 idProvider) {
            config.idProvider = idProvider;
            return this;
        }

        public a_2 a() {
            return config;
        }
    }
}
