package com.to.tosdk;

/**
 * Public fields that the init code reads directly. An empty appKey makes ToSdkAdInitializer stop
 * init.
 */
public class SdkConfig {
    public String appKey = "";
    public boolean logEnabled;
    public boolean debugMode;
    /**
     * -1 means no channel given. The builder has no setter for it, so build() always gives -1.
     */
    public int channel = -1;
    public String userId;
    public String sourceId;
    //金币文案
    public String coinText;
    // whether auto start to load splash ad
    public boolean autoStart = true;

    /**
     * 下面这些参数是ActionManager用到的
     */
    public boolean actionManagerEnabled;
    public String actionKey;
    public String actionServerHost;
    public String actionServerPath;
    public String actionExtraKey;
    public String actionExtraValue;

    public static class SdkConfigBuilder {
        private boolean logEnabled;
        private boolean debugMode;
        private String userId;
        private int channel = -1;
        private String sourceId;
        private String coinText;
        private boolean autoStart = true;
        private String appKey;
        private boolean actionManagerEnabled;
        private String actionKey;
        private String actionServerHost;
        private String actionServerPath;
        private String actionExtraKey;
        private String actionExtraValue;

        /**
         * Fields with no builder setter keep their defaults: userId and coinText stay null, and
         * autoStart stays true.
         */
        public SdkConfig build() {
            SdkConfig config = new SdkConfig();
            config.logEnabled = logEnabled;
            config.debugMode = debugMode;
            config.userId = userId;
            config.channel = channel;
            config.coinText = coinText;
            config.autoStart = autoStart;
            config.sourceId = sourceId;
            config.actionManagerEnabled = actionManagerEnabled;
            config.actionKey = actionKey;
            config.actionServerHost = actionServerHost;
            config.actionServerPath = actionServerPath;
            config.actionExtraKey = actionExtraKey;
            config.actionExtraValue = actionExtraValue;
            config.appKey = appKey;
            return config;
        }

        public SdkConfigBuilder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public SdkConfigBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public SdkConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SdkConfigBuilder setActionManagerEnabled(boolean actionManagerEnabled) {
            this.actionManagerEnabled = actionManagerEnabled;
            return this;
        }

        /**
         * The name is stored as actionKey, which ActionManager receives as its app id.
         */
        public SdkConfigBuilder setAppName(String appName) {
            this.actionKey = appName;
            return this;
        }

        public SdkConfigBuilder setActionServer(String host, String path) {
            this.actionServerHost = host;
            this.actionServerPath = path;
            return this;
        }

        /**
         * The pair becomes actionExtraKey and actionExtraValue, which are passed to ActionConfig
         * together.
         */
        public SdkConfigBuilder setExtra(String pos, String content) {
            this.actionExtraKey = pos;
            this.actionExtraValue = content;
            return this;
        }

        public SdkConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }
    }

}
