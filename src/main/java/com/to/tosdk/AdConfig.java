package com.to.tosdk;

/**
 * Read-only values. Only ConfigBuilder.build() sets them.
 */
public class AdConfig {
    private String appKey;
    private String userId;
    private String channel;
    private String adType;
    /**
     * True once setAdType was called, even with null, so callers can tell an unset type from an
     * explicit null.
     */
    private boolean adTypeSet;
    private String extraKey;
    private String extraValue;
    private String serverHost;
    private String serverPath;
    private String appName;
    private String actionHost;
    private String actionPath;

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAdType() {
        return adType;
    }

    public boolean isAdTypeSet() {
        return adTypeSet;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getServerPath() {
        return serverPath;
    }

    public String getAppName() {
        return appName;
    }

    public String getActionHost() {
        return actionHost;
    }

    public String getActionPath() {
        return actionPath;
    }

    public static class ConfigBuilder {
        private String appKey;
        private String userId;
        private String channel;
        private String adType;
        private boolean adTypeSet;
        private String extraKey;
        private String extraValue;
        private String serverHost;
        private String serverPath;
        private String appName;
        private String actionHost;
        private String actionPath;

        public ConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Copies every builder field. Fields with no setter here stay at their defaults:
         * extraValue, actionHost and adTypeSet when no type was set.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.appKey = appKey;
            config.userId = userId;
            config.channel = channel;
            config.adType = adType;
            config.adTypeSet = adTypeSet;
            config.extraKey = extraKey;
            config.extraValue = extraValue;
            config.serverHost = serverHost;
            config.serverPath = serverPath;
            config.appName = appName;
            config.actionHost = actionHost;
            config.actionPath = actionPath;
            return config;
        }

        public ConfigBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ConfigBuilder setAdType(String adType) {
            this.adType = adType;
            adTypeSet = true;
            return this;
        }

        public ConfigBuilder setExtraKey(String extraKey) {
            this.extraKey = extraKey;
            return this;
        }

        public ConfigBuilder setServerHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public ConfigBuilder setServerPath(String serverPath) {
            this.serverPath = serverPath;
            return this;
        }

        public ConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public ConfigBuilder setActionPath(String actionPath) {
            this.actionPath = actionPath;
            return this;
        }
    }
}
