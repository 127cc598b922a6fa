/*
 * Receives the ready ad view; click handling is optional and does nothing by default.
 */
package com.to.adsdk.nativewrap;

import android.view.View;

public abstract class AdInteractionListener {
    public abstract void onViewReady(View view);

    public void onViewClicked(View view) {

    }
}
