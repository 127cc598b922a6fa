package com.to.action;

public interface ActionChannel {

    /**
     * Sets up the platform library. The parameter, named forceInit in the channel classes,
     * controls whether a missing phone-state permission stops setup.
     */
    void init(boolean isStartApp);

    void onActive();

    void onRegister();

    void onPurchase();

    void onStartApp();
}
