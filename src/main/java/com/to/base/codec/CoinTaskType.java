package com.to.base.codec;

/**
 * request sends name() as taskType, so renaming a constant changes what the server receives.
 */
public enum CoinTaskType {
    APP_DOWNLOAD, APP_OPEN, APP_TRY_PLAY,
    VIDEO_INSTALL
}
