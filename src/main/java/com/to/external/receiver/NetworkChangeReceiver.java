package com.to.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.to.base.ActivityStackManager;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.Logger;
import com.to.external.ExternalAdManager;

/**
 * @Description 监听网络变化的广播通知
 * 具体判断逻辑是：监听广播通知,当网络变化后开始判断当前是否仍然连着网
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * -1 means no active network. Any real type from NetworkInfo.getType() is zero or more.
     */
    private int currentNetworkType = -1;

    /**
     * Seeds the type from the current connection, so the first broadcast after registering does
     * not count as a change. Needs ActivityStackManager to hold the Application already.
     */
    public NetworkChangeReceiver() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityStackManager.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            currentNetworkType = networkInfo.getType();
        }
        Logger.debug("ExternalAdManager", "NetWorkChangeReceiver currentNetworkType = " + currentNetworkType);
    }

    /**
     * An ad is shown only when the type changes to a connected network and the net-change switch
     * is on. Losing the connection (type -1) shows nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        int newNetworkType = -1;
        if (networkInfo != null) {
            newNetworkType = networkInfo.getType();
        }
        Logger.debug("ExternalAdManager",
                "Home键开关 = " + AdConfigManager.isActionHomeKeyEnabled(),
                "充电开关 = " + AdConfigManager.isActionPowerConnectEnabled(),
                "网络开关 = " + AdConfigManager.isActionNetChangeEnabled());
        //网络类型变化
        if (newNetworkType != currentNetworkType) {
            //网络连接了其他类型的有效网络
            if (newNetworkType >= 0) {
                if (AdConfigManager.isActionNetChangeEnabled()) {
                    ExternalAdManager.getInstance().showAd("action_net_changed");
                }
            }
        }
        // Updated on every broadcast, including disconnects. So going from wifi to none and back
        // to wifi counts as a change on reconnect.
        currentNetworkType = newNetworkType;
    }
}
