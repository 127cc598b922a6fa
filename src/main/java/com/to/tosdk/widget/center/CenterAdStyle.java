/*
 * Contract for one center ad card style: its layout resource, view lookup, ad binding, stopping,
 * and extra-reward button text.
 */
package com.to.tosdk.widget.center;

import android.view.View;

import com.tmsdk.module.ad.StyleAdEntity;

public interface CenterAdStyle {

    int getLayoutRes();

    void bindViews(View view);

    void bind(StyleAdEntity result);

    void stop();

    void showExtraReward(int app, int other);
}
