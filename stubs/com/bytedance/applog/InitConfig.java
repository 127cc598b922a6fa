// Stand-in for the com.bytedance.applog SDK's InitConfig (RangersAppLog-Lite-cn-3.3.12.aar, ByteDance
// attribution), which is not served: holds the values the app sets up AppLog with.
package com.bytedance.applog;

public class InitConfig {

    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
