package com.to.base.config;

import com.to.base.model.WithdrawConfig;

public class SdkListenerStore {
    public static WithdrawConfig sdkListener;


    public static void setSdkListener(WithdrawConfig sdkListener) {
        SdkListenerStore.sdkListener = sdkListener;
    }
}
