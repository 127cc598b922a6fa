/* Stand-in for the com.anythink SDK's constants (an ad service, not rebuilt): the log keys its classes use. */
package com.anythink.core.common.base;

public class Const {
    public static class LogKey {
        public static final String FORMAT_INTERSTITIAL = "interstitial";
        public static final String ACTION_LOAD = "load";
        public static final String ACTION_IS_READY = "isReady";
        public static final String ACTION_SHOW = "show";
        public static final String EVENT_CLOSE = "close";
        public static final String EVENT_VIDEO_START = "video start";
        public static final String EVENT_VIDEO_END = "video end";
        public static final String RESULT_START = "start";
        public static final String RESULT_SUCCESS = "success";
    }
}
