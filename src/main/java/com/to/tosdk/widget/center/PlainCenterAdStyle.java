/*
 * Center card style that uses only the base views, with a milder 2-degree button shake after each
 * bind.
 */
package com.to.tosdk.widget.center;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;

public class PlainCenterAdStyle extends BaseCenterAdStyle {

    @Override
    public int getLayoutRes() {
        return R.layout.to_ad_center_layout_4;
    }

    @Override
    public void bind(StyleAdEntity entity) {
        super.bind(entity);
        startButtonRotation(2);
    }
}
