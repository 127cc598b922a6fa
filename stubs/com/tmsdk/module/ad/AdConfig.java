// Stand-in for the com.tmsdk SDK class com.tmsdk.module.ad.AdConfig (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.ad;

import android.os.Bundle;

/**
 * One ad request: the position (task type) and its options, keyed by AD_KEY names.
 */
public class AdConfig {

    final int positionId;
    final Bundle options;

    public AdConfig(int positionId, Bundle options) {
        this.positionId = positionId;
        this.options = options;
    }

    public enum AD_KEY {
        /**
         * int: how many ads are wanted
         */
        AD_NUM,
        /**
         * String: the channel
         */
        AD_CHANNEL_NO
    }
}
