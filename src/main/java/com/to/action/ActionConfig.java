/*
 * Holds the channel name and the per-platform ids that the channel classes read. A config is made
 * through ActionConfigBuilder, whose private constructor means callers start from
 * ActionConfigBuilder.create(). The setters take values a platform needs together as pairs, such
 * as the gdt set id with its secret key, or the kshou id with its name. The fields are public and
 * not final, so they can still change after build.
 */
package com.to.action;

public final class ActionConfig {

    /**
     * Required: ActionManager.init gives up when it is null or empty, and each platform library's
     * init receives it.
     */
    public String channel;
    public String jrttAppId;
    public String gdtUserActionSetId;
    public String gdtAppSecretKey;
    public String kshouAppId;
    public String kshouAppName;

    /**
     * A null key prints as null; any non-null key, even an empty one, prints as asterisks.
     */
    @Override
    public String toString() {
        // the secret key is masked because this text is written to the log
        return "channel:" + channel + "\n" +
                "jrttAppId:" + jrttAppId + "\n" +
                "gdtUserActionSetId:" + gdtUserActionSetId + "\n" +
                "gdtAppSecretKey:" + (gdtAppSecretKey == null ? null : "******") + "\n" +
                "kshouAppId:" + kshouAppId + "\n" +
                "kshouAppName:" + kshouAppName;
    }

    /**
     * Copies each builder field once, so later builder changes do not reach this config.
     */
    private ActionConfig(ActionConfigBuilder builder) {
        this.channel = builder.channel;
        this.jrttAppId = builder.jrttAppId;
        this.gdtUserActionSetId = builder.gdtUserActionSetId;
        this.gdtAppSecretKey = builder.gdtAppSecretKey;
        this.kshouAppId = builder.kshouAppId;
        this.kshouAppName = builder.kshouAppName;
    }

    public static class ActionConfigBuilder {

        private String channel;
        private String jrttAppId;
        private String gdtUserActionSetId;
        private String gdtAppSecretKey;
        private String kshouAppId;
        private String kshouAppName;

        private ActionConfigBuilder() {
        }

        public static ActionConfigBuilder create() {
            return new ActionConfigBuilder();
        }

        public ActionConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Sets both gdt values in one call, since GdtChannel.init refuses to start when either one
         * is empty.
         */
        public ActionConfigBuilder setGdtAction(String gdtUserActionSetId, String gdtAppSecretKey) {
            this.gdtUserActionSetId = gdtUserActionSetId;
            this.gdtAppSecretKey = gdtAppSecretKey;
            return this;
        }

        public ActionConfigBuilder setJrttAppId(String jrttAppId) {
            this.jrttAppId = jrttAppId;
            return this;
        }

        /**
         * Sets both kshou values in one call; KsChannel.init needs both to be non-empty.
         */
        public ActionConfigBuilder setKshouApp(String appId, String appName) {
            this.kshouAppId = appId;
            this.kshouAppName = appName;
            return this;
        }

        public ActionConfig build() {
            return new ActionConfig(this);
        }
    }
}
