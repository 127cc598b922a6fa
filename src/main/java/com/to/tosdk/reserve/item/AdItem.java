/*
 * Extends the base ad item with what the reserve flow needs: attaching listeners, loading through
 * a controller with a coin amount, restoring state, showing, and releasing resources.
 */
package com.to.tosdk.reserve.item;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.ad.AdState;

public interface AdItem extends com.to.tosdk.ad.AdItem {
    void addCallback(AdController.Listener<StyleAdEntity> listener);

    void load(AdController<StyleAdEntity> controller, int coins, boolean randomize);

    void setState(AdState state);

    void setSelected(boolean selected);

    boolean show(StyleAdEntity entity);

    void removeCallback(AdController.Listener<StyleAdEntity> listener);

    AdController<StyleAdEntity> getLoader();

    void release();

    AdState getState();

    int getDelay();
}
