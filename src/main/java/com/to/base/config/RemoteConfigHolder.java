/*
 * Holds the latest toast configuration in a static field, written by the remote config loader.
 */
package com.to.base.config;

import com.to.base.model.ToastConfig;

public class RemoteConfigHolder {
    public static ToastConfig remoteConfig;

    public static void setRemoteConfig(ToastConfig remoteConfig) {
        RemoteConfigHolder.remoteConfig = remoteConfig;
    }
}
