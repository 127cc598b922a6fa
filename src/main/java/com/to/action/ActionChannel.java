package com.to.action;

public interface ActionChannel {

    /**
     * Sets up the platform library. isStartApp is true for ActionManager's call at app start,
     * where a missing phone-state permission stops setup.
     */
    void init(boolean isStartApp);

    void onActive();

    void onRegister();

    void onPurchase();

    void onStartApp();
}
