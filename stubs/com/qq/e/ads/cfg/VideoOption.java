// Stand-in for the com.qq.e (GDT) ad SDK (an ad service that is not rebuilt here): video settings of an ad; the
// placeholder ads have no video, so they are not kept.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class AutoPlayPolicy {
        public static final int WIFI = 0;
    }

    public static class VideoPlayPolicy {
        public static final int AUTO = 1;
    }

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
