package com.to.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.to.base.config2.AdConfigManager;
import com.to.base.util.Logger;
import com.to.external.ExternalAdManager;

/**
 * @Description 监听Home键的广播通知
 * 具体判断逻辑是：捕捉系统弹窗关闭事件，当用户点击 'home'键时通知app进行弹窗
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    /**
     * The system sends ACTION_CLOSE_SYSTEM_DIALOGS for several causes. The "reason" extra tells
     * them apart.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        /*
         监听系统弹窗关闭事件
         */
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            // May be null when the sender gives no reason; the constant-first equals below then
            // stays false.
            String systemDialogsExtraData = intent.getStringExtra("reason");
            Logger.debug("ExternalAdManager", "HomeKeyReceiver reason = " + systemDialogsExtraData);
            Logger.debug("ExternalAdManager",
                    "Home键开关 = " + AdConfigManager.isActionHomeKeyEnabled(),
                    "充电开关 = " + AdConfigManager.isActionPowerConnectEnabled(),
                    "网络开关 = " + AdConfigManager.isActionNetChangeEnabled());
            /*
             home键触发
             */
            if ("homekey".equals(systemDialogsExtraData)) {
                //home 键
                if (AdConfigManager.isActionHomeKeyEnabled()) {
                    // Shown only when the reason is "homekey" and the home-key switch is on. Other
                    // reasons, such as recent apps, are ignored.
                    ExternalAdManager.getInstance().showAd("action_close_system_dialogs");
                }
            }
        }
    }
}
