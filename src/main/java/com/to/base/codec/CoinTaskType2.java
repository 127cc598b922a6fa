package com.to.base.codec;

public enum CoinTaskType2 {
    VIDEO_INSTALL
}
