/*
 * Process-wide entry point that picks one platform channel based on ChannelUtil and forwards
 * lifecycle events to it. init must run first: each event method does nothing while channel is
 * null. channel stays null when the config is missing, its channel field is empty, or ChannelUtil
 * matches none of jrtt, gdt or kshou.
 */
package com.to.action;

import android.text.TextUtils;

import com.to.base.ActivityStackManager;
import com.to.base.config.ChannelUtil;
import com.to.base.util.DeviceUtils;
import com.to.base.util.Logger;

public final class ActionManager {

    /**
     * Left as it was when init returns early; a later successful init replaces it.
     */
    private BaseActionChannel channel;

    public static ActionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ActionManager() {
    }

    public void init(ActionConfig config) {

        Logger.debug("ToSdk", "ToActionManager", "curProcessName = " + DeviceUtils.getProcessName(ActivityStackManager.getApplication()));

        if (config == null || TextUtils.isEmpty(config.channel)) {
            Logger.debug("ToSdk", "ToActionManager", "config或者channel为空!");
            return;
        }
        Logger.debug("ToSdk", "ToActionManager", "config = " + config.toString());

        // The order of these checks decides which channel is used if more than one ChannelUtil
        // test is true.
        if (ChannelUtil.isJrtt()) {
            channel = new JrttChannel(config);
        } else if (ChannelUtil.isGdt()) {
            channel = new GdtChannel(config);
        } else if (ChannelUtil.isKshou()) {
            channel = new KsChannel(config);
        } else {
            Logger.debug("ToSdk", "ToActionManager", "channel不合法，不包含jrtt或gdt或kshou!");
        }

        if (null != channel) {
            // isStartApp=true here: the jrtt and kshou channels skip setup when phone-state
            // permission is missing, then retry from their event calls.
            channel.init(true);
        }
    }

    public void onActive() {
        if (null != channel) {
            channel.onActive();
        }
    }

    public void onRegister() {
        if (null != channel) {
            channel.onRegister();
        }
    }

    public void onPurchase() {
        if (null != channel) {
            channel.onPurchase();
        }
    }

    public void onStartApp() {
        if (null != channel) {
            channel.onStartApp();
        }
    }

    /**
     * Holder-class idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class SingletonHolder {
        private static final ActionManager INSTANCE = new ActionManager();
    }

}
